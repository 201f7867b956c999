package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

/**
 * Filter screen for the historic tab. The user picks an area, a location chain, an asset or
 * vehicle branch, parts and maintenance attributes. Each picked entity is kept in a *Select field,
 * and its clear button resets that field and every field below it.
 */
public class TabFilterLogicTree extends Fragment {
    // SCREEN CONTEXT
    private static View view;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;
    static Context context;
    // SWIPE REFRESH LAYOUT
    private static SwipeRefreshLayout swipeRefreshLayout;
    // REQUISICAO SCREEN
    public static CheckBox checkBoxCreatedAt;
    public static CheckBox checkBoxScheduledTo;
    public static CheckBox checkBoxEstFinishAt;
    public static TextView startedAt;
    public static TextView finishedAt;
    public static TableRow tableRowDates;
    // TEXTVIEWS
    public TextView txtAsset;
    public TextView txtVehicle;
    public TextView txtTire;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtComponent;
    public TextView txtAssetVehicleAxis;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    public TextView txtMaintServiceType;
    public TextView txtEmployeeTeam;
    public TextView txtMaintSubject;
    private TextView txtArea;

    private TextView textCompany;
    // TABLEROWS
    private TableRow tableRowLoc3;
    private TableRow tableRowLoc4;
    private TableRow tableRowAsset;
    private TableRow tableRowVehicle;
    private TableRow tableRowTire;
    private TableRow tableRowTextAsset;
    private TableRow tableRowTextVehicle;
    private TableRow tableRowTextTire;
    private TableRow tableRowTextLoc3;
    private TableRow tableRowTextLoc4;
    private TableRow tableRowTextAssembly;
    private TableRow tableRowAssembly;
    private TableRow tableRowEmployeeTeam;
    private TableRow tableRowTextEmployeeTeam;
    private TableRow tableRowMaintSubject;
    private TableRow tableRowTextMaintSubject;
    private TableRow tableRowMaintServiceType;
    private TableRow tableRowTextMaintServiceType;
    // LAYOUTS
    private TableLayout tableLayoutCompleteLogicTreeVehicle;
    // BUTTONS
    private Button btnClearFilter;
    private Button btnFilter;
    private TableLayout tableLayoutCompleteLogicTree;
    private TableLayout tableLayoutMaintOrderFilters;
    private TextView editMaintOrderDescription;
    private TableLayout tableLayoutMaintReqFilters;

    // DYNAMIC MENU
    private Menu mMenu;
    private MenuInflater mInflater;

    // ENTITIES FILTER SELECTED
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
    private AssetVehicleAxis assetVehicleAxisSelect = null;
    private Tire tireSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private MaintSubject maintSubjectSelect = null;
    private boolean _isVehiclePredictivePointEntry = false;
    private static boolean SHOW_VEHICLE_ITEMS = false;
    private boolean _isTirePredictiveMeasurement = false;
    private boolean _isTireMovimentation = false;

    /**
     * Wires every filter view and its clear button, then decides which rows are visible. The
     * static view, context, databaseHelper and the mode flags must already be set before this
     * runs: clearTextView and the clearAutocomplete methods read the static view, not this
     * parameter.
     */
    private void setFields(View view) {
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Listener de Refresh
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        this.textCompany = view.findViewById(R.id.textCompany);
        // With no session or no company, the label keeps whatever text the layout gives it.
        if (sessionUser != null && sessionUser.getCompany() != null) {
            this.textCompany.setText(sessionUser.getCompany().toString());
        }

        this.txtArea = view.findViewById(R.id.txtArea);
        this.txtArea.setEnabled(true);
        Utils.enableClearTextView(view, R.id.clear_area, true);
        // clearTextView hides each clear button at first, so a button only appears once a value is
        // shown.
        this.clearTextView(R.id.clear_area);


        this.txtLoc1 = view.findViewById(R.id.txtLoc1);
        this.txtLoc1.setEnabled(true);
        this.clearTextView(R.id.clear_loc1);
        Utils.enableClearTextView(view, R.id.clear_loc1, true);
        this.txtLoc2 = view.findViewById(R.id.txtLoc2);
        this.txtLoc2.setEnabled(true);
        this.clearTextView(R.id.clear_loc2);
        Utils.enableClearTextView(view, R.id.clear_loc2, true);
        this.txtLoc3 = view.findViewById(R.id.txtLoc3);
        this.txtLoc3.setEnabled(true);
        this.clearTextView(R.id.clear_loc3);
        Utils.enableClearTextView(view, R.id.clear_loc3, true);
        this.txtLoc4 = view.findViewById(R.id.txtLoc4);
        this.txtLoc4.setEnabled(true);
        this.clearTextView(R.id.clear_loc4);
        Utils.enableClearTextView(view, R.id.clear_loc4, true);
        this.txtAsset = view.findViewById(R.id.txtAsset);
        this.txtAsset.setEnabled(true);
        this.clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(view, R.id.clear_asset, true);
        this.txtAssembly = view.findViewById(R.id.txtAssembly);
        this.txtAssembly.setEnabled(true);
        this.clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(view, R.id.clear_assembly, true);
        this.txtAssetPart = view.findViewById(R.id.txtAssetPart);
        this.txtAssetPart.setEnabled(true);
        this.clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(view, R.id.clear_asset_part, true);
        this.txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        this.txtAssetPartChild.setEnabled(true);
        this.clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(view, R.id.clear_asset_part_child, true);
        this.txtComponent = view.findViewById(R.id.txtComponent);
        this.txtComponent.setEnabled(true);
        this.clearTextView(R.id.clear_component);
        Utils.enableClearTextView(view, R.id.clear_component, true);
        this.tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        this.tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        this.txtVehicle = view.findViewById(R.id.txtVehicle);
        this.txtVehicle.setEnabled(true);
        this.clearTextView(R.id.clear_vehicle);
        Utils.enableClearTextView(view, R.id.clear_vehicle, true);
        this.txtAssetVehicleAxis = view.findViewById(R.id.txtAssetVehicleAxis);
        this.txtAssetVehicleAxis.setEnabled(true);
        this.clearTextView(R.id.clear_asset_vehicle_axis);
        Utils.enableClearTextView(view, R.id.clear_asset_vehicle_axis, true);
        this.txtTire = view.findViewById(R.id.txtTire);
        this.txtTire.setEnabled(true);
        this.clearTextView(R.id.clear_tire);
        Utils.enableClearTextView(view, R.id.clear_tire, true);

        // Locations 3 and 4 always start hidden here, whatever the mode flags say.
        this.tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        this.tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        this.tableRowLoc3.setVisibility(View.GONE);
        this.tableRowTextLoc3.setVisibility(View.GONE);

        this.tableRowLoc4 = view.findViewById(R.id.tableRowLoc4);
        this.tableRowTextLoc4 = view.findViewById(R.id.tableRowTextLoc4);
        this.tableRowLoc4.setVisibility(View.GONE);
        this.tableRowTextLoc4.setVisibility(View.GONE);

        this.tableRowAsset = view.findViewById(R.id.tableRowAsset);
        this.tableRowTextAsset = view.findViewById(R.id.tableRowTextAsset);
        this.tableRowAssembly = view.findViewById(R.id.tableRowAssembly);
        this.tableRowTextAssembly = view.findViewById(R.id.tableRowTextAssembly);
        this.tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        this.tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);
        this.tableRowTire = view.findViewById(R.id.tableRowTire);
        this.tableRowTextTire = view.findViewById(R.id.tableRowTextTire);

        // Vehicle and tire rows start hidden. The mode block and the setting check below are the
        // only places in this method that show the vehicle row again.
        this.tableRowVehicle.setVisibility(View.GONE);
        this.tableRowTextVehicle.setVisibility(View.GONE);
        this.tableRowTire.setVisibility(View.GONE);
        this.tableRowTextTire.setVisibility(View.GONE);

        this.tableRowMaintServiceType = view.findViewById(R.id.tableRowMaintServiceType);
        this.tableRowTextMaintServiceType = view.findViewById(R.id.tableRowTextMaintServiceType);
        this.txtMaintServiceType = view.findViewById(R.id.txtMaintServiceType);
        this.clearTextView(R.id.clear_maint_service_type);
        Utils.enableClearTextView(view, R.id.clear_maint_service_type, true);

        this.tableRowEmployeeTeam = view.findViewById(R.id.tableRowEmployeeTeam);
        this.tableRowTextEmployeeTeam = view.findViewById(R.id.tableRowTextEmployeeTeam);
        this.txtEmployeeTeam = view.findViewById(R.id.txtEmployeeTeam);
        this.clearTextView(R.id.clear_employee_team);
        Utils.enableClearTextView(view, R.id.clear_employee_team, true);

        this.tableRowMaintSubject = view.findViewById(R.id.tableRowMaintSubject);
        this.tableRowTextMaintSubject = view.findViewById(R.id.tableRowTextMaintSubject);
        this.txtMaintSubject = view.findViewById(R.id.txtMaintSubject);
        this.clearTextView(R.id.clear_maint_subject);
        Utils.enableClearTextView(view, R.id.clear_maint_subject, true);

        this.btnClearFilter = view.findViewById(R.id.btn_clear_filter);
        this.btnFilter = view.findViewById(R.id.btn_filter);

        this.tableLayoutCompleteLogicTreeVehicle = view.findViewById(R.id.tableLayoutCompleteLogicTreeVehicle);
        this.tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);

        // REQUISICAO
        this.tableLayoutMaintOrderFilters = view.findViewById(R.id.tableLayoutMaintOrderFilters);
        this.editMaintOrderDescription = view.findViewById(R.id.editMaintOrderDescription);
        this.tableLayoutMaintReqFilters = view.findViewById(R.id.tableLayoutMaintReqFilters);
        this.checkBoxCreatedAt = view.findViewById(R.id.checkBoxCreatedAt);
        this.checkBoxScheduledTo = view.findViewById(R.id.checkBoxScheduledTo);
        this.checkBoxEstFinishAt = view.findViewById(R.id.checkBoxEstFinishAt);

        // All three date checkboxes share one handler, so the date row reacts the same way
        // whichever one is toggled.
        this.checkBoxCreatedAt.setOnClickListener(v1 -> {
                showDates();
        });
        this.checkBoxScheduledTo.setOnClickListener(v1 -> {
            showDates();
        });
        this.checkBoxEstFinishAt.setOnClickListener(v1 -> {
            showDates();
        });

        this.tableRowDates = view.findViewById(R.id.tableRowDates);

        this.startedAt = view.findViewById(R.id.txt_started_at);
        this.finishedAt = view.findViewById(R.id.txt_finished_at);

        // The keyboard is hidden before the picker opens. Otherwise it can stay over the dialog
        // while a date field is being edited.
        startedAt.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(startedAt);
        });
        finishedAt.setOnClickListener(v1 -> {
            Utils.hideKeyboardView(context, view);
            openDatePicker(finishedAt);
        });

        // In vehicle-based modes the vehicle row replaces the asset row, while assembly and the
        // vehicle logic tree table stay visible. The flags must be set before setFields, because
        // they are only read here.
        if (_isVehiclePredictivePointEntry || _isTirePredictiveMeasurement) {
            this.tableRowVehicle.setVisibility(View.VISIBLE);
            this.tableRowTextVehicle.setVisibility(View.VISIBLE);

            this.tableRowAsset.setVisibility(View.GONE);
            this.tableRowTextAsset.setVisibility(View.GONE);

            this.tableRowAssembly.setVisibility(View.VISIBLE);
            this.tableRowTextAssembly.setVisibility(View.VISIBLE);

            this.tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
            if (_isTirePredictiveMeasurement || _isTireMovimentation) {
                this.tableRowTire.setVisibility(View.GONE);
                this.tableRowTextTire.setVisibility(View.GONE);
            }
        }

        // SHOW VEHICLE ROWS WHEN ENABLED IN SETTINGS
        Setting settingByKey = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        // The setting value must be integer text. Any other text makes parseInt throw
        // NumberFormatException out of setFields. A missing setting leaves the vehicle rows as the
        // code above set them.
        if (settingByKey != null && Integer.parseInt(settingByKey.getSettingValue()) == 1) {
            this.tableRowVehicle.setVisibility(View.VISIBLE);
            this.tableRowTextVehicle.setVisibility(View.VISIBLE);
            // Static, so once true it stays true for later instances of this fragment in the same
            // process. Nothing here sets it back to false.
            SHOW_VEHICLE_ITEMS = true;
        }

        // The fragment must be attached to a MainActivity when this runs. A detached fragment
        // gives null here, and another host activity fails the cast.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    // Each clear button also clears the fields that depend on its field
    private void clearTextView(int clearViewId) {
        View clearView = view.findViewById(clearViewId);
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(view -> {
            switch (clearViewId) {
                // Area is the root of the tree. Clearing it also resets service type, employee
                // team and subject, which no other clear button touches except their own.
                case R.id.clear_area:
                    clearAutocompleteMaintServiceType();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteMaintSubject();
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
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

                    // The options menu is rebuilt only after an area clear, and only once the menu
                    // has been created.
                    if (mMenu != null) {
                        onCreateOptionsMenu(mMenu, mInflater);
                    }
                    break;
                case R.id.clear_loc1:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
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
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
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
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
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
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    break;
                // Asset and vehicle are parallel branches. Clearing one does not clear the other,
                // but both clear everything from assembly down.
                case R.id.clear_asset:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteAsset();
                    break;
                case R.id.clear_vehicle:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    break;
                case R.id.clear_assembly:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    break;
                case R.id.clear_asset_part:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    break;
                case R.id.clear_asset_part_child:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    break;
                // Tire sits below both component and axis, so clearing either of them also clears
                // the tire. Clearing the tire touches nothing else.
                case R.id.clear_component:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    clearAutocompleteComponent();
                    break;
                case R.id.clear_tire:
                    clearAutocompleteTire();
                    break;
                case R.id.clear_asset_vehicle_axis:
                    clearAutocompleteTire();
                    clearAutocompleteAssetVehicleAxis();
                    break;
                // Service type, employee team and subject have no dependents. Their own buttons
                // clear only themselves.
                case R.id.clear_maint_service_type:
                    clearAutocompleteMaintServiceType();
                    break;
                case R.id.clear_employee_team:
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_maint_subject:
                    clearAutocompleteMaintSubject();
                    break;
            }
        });
    }

    /**
     * Each clearAutocomplete method resets three things together: the shown text, the selected
     * entity and the clear button's visibility. Keep all three in step, so a visible empty field
     * never carries an old selection. These use the static view, so they act on the most recently
     * bound screen.
     */
    public void clearAutocompleteArea() {
        this.txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_area);
    }

    public void clearAutocompleteLoc1() {
        this.txtLoc1.setText("");
        locations1Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2() {
        this.txtLoc2.setText("");
        locations2Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3() {
        this.txtLoc3.setText("");
        locations3Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4() {
        this.txtLoc4.setText("");
        locations4Select = null;
        Utils.goneClearTextView(this.view, R.id.clear_loc4);
    }

    public void clearAutocompleteAsset() {
        this.txtAsset.setText("");
        assetSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset);
    }

    public void clearAutocompleteVehicle() {
        this.txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_vehicle);
    }

    public void clearAutocompleteAssembly() {
        this.txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPart() {
        this.txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChild() {
        this.txtAssetPartChild.setText("");
        assetPartChildSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_part_child);
    }

    public void clearAutocompleteComponent() {
        this.txtComponent.setText("");
        componentSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_component);
    }

    public void clearAutocompleteAssetVehicleAxis() {
        this.txtAssetVehicleAxis.setText("");
        assetVehicleAxisSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_asset_vehicle_axis);
    }

    public void clearAutocompleteTire() {
        this.txtTire.setText("");
        tireSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_tire);
    }

    public void clearAutocompleteMaintServiceType() {
        this.txtMaintServiceType.setText("");
        maintServiceTypeSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_maint_service_type);
    }

    public void clearAutocompleteEmployeeTeam() {
        this.txtEmployeeTeam.setText("");
        employeeTeamSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_employee_team);
    }

    public void clearAutocompleteMaintSubject() {
        this.txtMaintSubject.setText("");
        maintSubjectSelect = null;
        Utils.goneClearTextView(this.view, R.id.clear_maint_subject);
    }

}
