package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.RecyclerViewAdapterMaintOrderActivity;

import java.util.ArrayList;

public class TabLogicTreeStructureNewFragment extends Fragment implements InterfaceMivirio {
    protected static final String TAG = "TabLogicTreeStructureNewFragment";

    /**
     * Turns the JSON extras returned by the list fragments into Assembly, Component and AssetPart
     * objects in onActivityResult.
     */
    Gson gson = new Gson();
    /**
     * Static, so all instances share one helper; prepareFragment assigns it before configFields,
     * the menu or any lookup queries it.
     */
    static DatabaseHelper databaseHelper;
    Context context;

    /**
     * Only configFields writes it, and only ever to true, so once on it stays on for this
     * instance. When true, the observations rows are shown, validateFormInput requires the text,
     * and both populateRouteActivityInfo and onNewRecordCancel copy it out.
     */
    private boolean DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM;
    /**
     * Loaded from the local database only when offline; online it stays null and is passed as null
     * into every list filter.
     */
    String areaUsers;

    private TextView txtAsset;
    private TextView txtVehicle;
    private TextView txtAssembly;
    private TextView txtAssetPart;
    private TextView txtAssetPartChild;
    private TextView txtComponent;
    private EditText editTextObservations;

    /**
     * Current selection from top to bottom. Asset and vehicle exclude each other: every path that
     * sets one of them nulls the other. These fields feed the list filters, the result Intent and
     * the route activity.
     */
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    /**
     * Set from the order in configFields; onCreateOptionsMenu reads its id for the barcode
     * setting, so before configFields runs that lookup gets a null area id.
     */
    private Area areaSelect = null;

    private TableLayout tableLayoutCompleteLogicTree;
    private TableRow tableRowVehicle, tableRowTextVehicle, tableRowObservations, tableRowEditTextObservations;

    /**
     * _maintOrder, sessionUser and _isQrCode are static. The most
     * recently created instance of this fragment sets them for all instances. clearTextView and
     * the Utils clear-button helpers read view, so it must be inflated before prepareFragment
     * runs.
     */
    private View view;

    /**
     * Parent tab whose list is rebuilt when the form is cancelled; if it was never set, the
     * refresh is skipped.
     */
    private TabMaintOrderActivityFragment _tabMaintOrderActivityFragment;
    /**
     * Activity being edited. While it is null the form sends no data: prepareFragment may return
     * at once, and onNewRecordCancel only pops the back stack.
     */
    private MaintOrderActivity _maintOrderActivity = null;

    private static MaintOrder _maintOrder;

    private Button btnNewRecordSave;
    private Button btnNewRecordCancel;

    private static SessionUser sessionUser;

    private ViewDialog viewDialog;
    /**
     * Picks the parser for the next scanner reply: true for QR code, false for barcode.
     * onOptionsItemSelected sets it right before each scan starts.
     */
    private static boolean _isQrCode = true;

    /**
     * Kept from onCreateOptionsMenu so configFields can rebuild the menu later, once the order's
     * area is known.
     */
    private Menu mMenu;
    private MenuInflater mMenuInflater;

    /**
     * Must be called before the user cancels, otherwise checkUpdateMaintOrderActivityFragment
     * finds no tab and skips the list refresh.
     */
    public void tabMaintOrderActivityFragment(TabMaintOrderActivityFragment tabMaintOrderActivityFragment) {
        _tabMaintOrderActivityFragment = tabMaintOrderActivityFragment;
    }

    /**
     * Must be set before the view is created, because prepareFragment, configFields and
     * prepareListData all read it during onCreateView.
     */
    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        _maintOrderActivity = maintOrderActivity;
    }

    /**
     * Needed before onCreateView: configFields reads its area, and saveRecord does nothing while
     * it is null.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_logic_tree_structure, container, false);

        // Reports the screen name and layout path to the tracking helper before the form is built.
        Piwik.configMatomo("TabLogicTreeStructureNewFragment", getActivity(), 
            getActivity().getApplication(), "/fragment_tab_new_logic_tree_structure");

        prepareFragment();

        return view;
    }

    private void prepareFragment() {
        // With tab 4 selected and no activity to edit, the form returns RESULT_OK with an empty
        // Intent to its target and removes itself. None of the fields, listeners or lookups below
        // is set up in that case.
        if (MaintOrderFragment.getTabSelected() == 4 && _maintOrderActivity == null) {
            Intent data = new Intent();

            getTargetFragment()
                    .onActivityResult(getTargetRequestCode(),
                            Activity.RESULT_OK,
                            data);
            getFragmentManager().popBackStack();
        } else {
            context = getActivity();
            viewDialog = new ViewDialog(getActivity());

            // The database helper and session user are loaded first because configFields, the
            // options menu and the list filters all query them.
            databaseHelper = DatabaseHelper.getHelper(context);
            sessionUser = UserDao.getSessionUser(databaseHelper);

            // Offline, the list filters need the user's areas from the local store; online this
            // lookup is skipped.
            if (!MivirioApplication.isOnline()) {
                areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
            }

            // setFields must run first, since every later step uses the views it finds.
            // fillAutomaticTextRecyclerView runs last and calls configFields a second time, so the
            // settings are applied again after any selection is shown.
            setFields(view);

            configFields();

            prepareListData();

            prepareRecyclerView();

            fillAutomaticTextRecyclerView();
        }
    }

    @Override
    public void setFields(View view) {

        txtAsset = view.findViewById(R.id.txtAsset);
        // Asset and vehicle cannot be edited by hand; they are filled only from the activity's
        // stored id or from a scan.
        txtAsset.setEnabled(false);

        txtVehicle = view.findViewById(R.id.txtVehicle);
        txtVehicle.setEnabled(false);

        txtAssembly = view.findViewById(R.id.txtAssembly);
        // clearTextView starts the clear button hidden and binds its cascade;
        // Utils.enableClearTextView is then applied to the same button id.
        clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(view, R.id.clear_assembly, true);

        txtAssetPart = view.findViewById(R.id.txtAssetPart);
        clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(view, R.id.clear_asset_part, true);


        txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(view, R.id.clear_asset_part_child, true);


        txtComponent = view.findViewById(R.id.txtComponent);
        clearTextView(R.id.clear_component);
        Utils.enableClearTextView(view, R.id.clear_component, true);


        editTextObservations = view.findViewById(R.id.edit_text_observations);

        tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);

        // Hidden here by default; configFields shows them when the vehicle setting applies to the
        // order's area.
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);

        tableRowObservations = view.findViewById(R.id.tr_text_observations);
        tableRowEditTextObservations = view.findViewById(R.id.tr_field_observations);

        tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);

        btnNewRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = view.findViewById(R.id.btn_new_record_save);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    public void configFields() {
        try {
            // Stays null when the order or its area is missing, and the setting lookups below then
            // receive a null area id.
            Integer _areaId = null;

            if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaSelect = _maintOrder.getArea();
                _areaId = _maintOrder.getArea().getId();
            }

            // The vehicle rows appear only when the activity informs assembly or component and
            // SHOW_VEHICLE_ITEMS is required for the order's area. Otherwise they are hidden, so a
            // later call can hide them again after they were shown.
            if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent() && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, _areaId)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            if (_maintOrderActivity != null) {
                if (_maintOrderActivity.isInformAssemblyComponent()) {
                    // Turns on this fragment's options menu. If the menu already exists, it is
                    // rebuilt at once so the barcode item follows the area that is now known.
                    this.setHasOptionsMenu(true);

                    if (mMenu != null)
                        onCreateOptionsMenu(mMenu, mMenuInflater);

                    Integer areaId = null;

                    // Online, the order's area id field is used; offline, the id of its area
                    // object. Either stays null without an order. For example, an online order
                    // with area id 7 looks up the setting for area 7.
                    if (MivirioApplication.isOnline() && _maintOrder != null) {
                        areaId = _maintOrder.getAreaId();
                    } else if (_maintOrder != null && _maintOrder.getArea() != null) {
                        areaId = _maintOrder.getArea().getId();
                    }

                    // An area setting wins over the default. An area value of "0" keeps the field
                    // hidden even when the default is "1"; the default is read only when no area
                    // setting exists at all.
                    Setting settingByArea = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM, areaId);

                    if (settingByArea != null) {
                        if (settingByArea.getSettingValue().equals("1"))
                            DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM = true;
                    } else {
                        // Neste caso colocar o setting para DEFAULT
                        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM);

                        if (setting != null && setting.getSettingValue().equals("1"))
                            DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM = true;
                    }

                    // These rows are only ever shown here, never hidden, in line with the flag
                    // that only turns on.
                    if (DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM) {
                        tableRowObservations.setVisibility(View.VISIBLE);
                        tableRowEditTextObservations.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the lookups is shown to the user and leaves the rows in whatever
            // state they had reached.
            Utils.errorShows(e);
        }
    }

    @Override
    public void checkOnlineMode() {
        // Online, clearing the form also submits and closes it, because clearForm ends in
        // onNewRecordCancel(false) without running validation.
        if (MivirioApplication.isOnline()) {
            clearForm();
        }
    }

    /**
     * Starts the clear button hidden and binds a click that clears its own level and every level
     * below it, deepest first. For example, clearing the assembly also clears the component, the
     * child asset part and the asset part, in that order.
     */
    private void clearTextView(int id) {
        view.findViewById(id).setVisibility(View.GONE);

        view.findViewById(id).setOnClickListener(view -> {
            switch (id) {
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
            }
        });
    }

    /**
     * Resets one level's text, its selection and its clear button. It does not touch lower levels,
     * so callers that need a cascade clear those first.
     */
    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPart() {
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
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

    private void prepareListData() {
        /*Inicio Listeners de EVENTOS BUTTONS QUICK ACTIONS*/
        btnNewRecordCancel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            onNewRecordCancel(true);
        });

        btnNewRecordSave.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            saveRecord();
        });
        /*FIM Listeners de EVENTOS BUTTONS QUICK ACTIONS*/

        if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent() && MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);

            loadAssetOrVehicle();
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
        }
    }

    /**
     * true is the cancel or back path: it clears the status of the selected row in the shared
     * activity list, redraws that row, refreshes the parent tab and sends RESULT_CANCELED. false
     * is the save path: it marks the activity OK, checks the OK radio button and sends RESULT_OK
     * with the id of each selected level. Both pop the back stack; with no activity the stack is
     * popped and no result is sent.
     */
    public void onNewRecordCancel(boolean isOnBackPressed) {
        try {
            if (_maintOrderActivity != null) {
                try {
                    Intent data = new Intent();

                    if (isOnBackPressed) {
                        // Runs only when a row index is stored: its status is cleared, the adapter
                        // redraws that row, and the index is reset so a later cancel does not
                        // touch the same row again.
                        if (_maintOrderActivity.isInformAssemblyComponent() && RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx != null) {
                            TabMaintOrderActivityFragment.maintOrderActivities.get(RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx).setStatusId(null);

                            TabMaintOrderActivityFragment.recyclerAdapterActivities.notifyItemChanged(RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx);

                            RecyclerViewAdapterMaintOrderActivity.selectedItemPositionIdx = null;
                        }

                        checkUpdateMaintOrderActivityFragment();

                        getTargetFragment()
                                .onActivityResult(getTargetRequestCode(),
                                        Activity.RESULT_CANCELED,
                                        data);
                    } else {
                        if (_maintOrderActivity.isInformAssemblyComponent()) {
                            // Status and radio button are changed on shared objects before the
                            // result is delivered, so the parent list already shows OK when it
                            // handles the reply.
                            _maintOrderActivity.setStatusId(MaintOrderActivityStatus.OK);

                            TabMaintOrderActivityFragment.radioOK.setChecked(true);

                            // Only selected levels are put in the Intent, so the receiver must
                            // check hasExtra for each key. For example, asset 10 with component 55
                            // gives only asset_id and component_id.
                            if (assetSelect != null) {
                                data.putExtra("asset_id", assetSelect.getId());
                            }

                            if (vehicleSelect != null) {
                                data.putExtra("vehicle_id", vehicleSelect.getId());
                            }

                            if (assemblySelect != null) {
                                data.putExtra("assembly_id", assemblySelect.getId());
                            }

                            if (assetPartSelect != null) {
                                data.putExtra("asset_part_id", assetPartSelect.getId());
                            }

                            if (assetPartChildSelect != null) {
                                data.putExtra("asset_part_child_id", assetPartChildSelect.getId());
                            }

                            if (componentSelect != null) {
                                data.putExtra("component_id", componentSelect.getId());
                            }

                            // The text goes out only while the observations flag is on; otherwise
                            // no observations extra is present.
                            if (DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM)
                                data.putExtra("observations", editTextObservations.getText().toString());
                        }

                        getTargetFragment()
                                .onActivityResult(getTargetRequestCode(),
                                        Activity.RESULT_OK,
                                        data);
                    }


                    // Removes this fragment after the result has been delivered, in both the
                    // cancel and the save branch.
                    getFragmentManager().popBackStack();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            } else {
                getFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Returns a new empty list; validateFieldsPresence checks each text view in it, so with this
     * body no field is checked there.
     */
    public ArrayList<TextView> instantiateTextView() {
        return new ArrayList<>();
    }

    private boolean validateFieldsPresence() {
        ArrayList<TextView> textViewFields = instantiateTextView();

        boolean isValidate = true;

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView textView = textViewFields.get(i);

            textView.setError(null);

            // An empty text gets a red required-field error and fails the check; a field with text
            // keeps its error cleared from the step above.
            if (textView.getText().toString().matches("")) {
                textView.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));

                isValidate = false;
            }
        }

        return isValidate;
    }

    /**
     * Checks apply only to activities that inform assembly or component; any other activity passes
     * as is.
     */
    private boolean validateFormInput() {
        boolean isValidate = true;

        txtAssembly.setError(null);
        txtComponent.setError(null);

        if (_maintOrderActivity != null && _maintOrderActivity.isInformAssemblyComponent()) {
            // Fails only when neither the assembly nor the component is both shown and selected.
            // For example, a chosen assembly with a blank component passes, while text present
            // without a selected object counts as missing.
            if (
                (txtAssembly.getText().toString().isEmpty() || assemblySelect == null)
                &&
                (txtComponent.getText().toString().isEmpty() || componentSelect == null)
            ) {
                txtAssembly.setError(getString(R.string.wert_required_field));
                txtComponent.setError(getString(R.string.wert_required_field));
                txtAssembly.requestFocus();

                isValidate = false;
            }

            // With the observations field in use, blank text also fails, and focus moves to this
            // field instead of the assembly.
            if (DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM && TextUtils.isEmpty(editTextObservations.getText())) {
                editTextObservations.setError(getString(R.string.wert_required_field));
                editTextObservations.requestFocus();

                isValidate = false;
            }
        }

        return isValidate;
    }

    /**
     * Route orders (inspection or lubrication) copy the selections into the activity before
     * validation. getMaintServiceType must not be null here. The save then clears the form and
     * sends the result, online or offline.
     */
    private void saveRecord() {
        // Without an order the save button does nothing at all, not even validation.
        if (_maintOrder != null) {
            if (_maintOrderActivity != null && (_maintOrder.getMaintServiceType().getId() == MaintServiceType.INSPECTION_ROUTE
                    || _maintOrder.getMaintServiceType().getId() == MaintServiceType.LUBRICATION_ROUTE)) {
                populateRouteActivityInfo();
            }

            // && short-circuits, so validateFormInput and its error marks run only when the
            // presence check passes.
            if (validateFieldsPresence() && validateFormInput()) {
                clearForm();
            }
        }
    }

    /**
     * Writes each selected level into the activity both as an object and as an id string; for
     * example assembly 12 gives setAssembly plus setAssemblyId("12"). Levels left unselected keep
     * the values the activity already had.
     */
    private void populateRouteActivityInfo() {
        try {
            if (_maintOrderActivity != null) {
                if (_maintOrderActivity.isInformAssemblyComponent()) {
                    if (assetSelect != null) {
                        _maintOrderActivity.setAsset(assetSelect);

                        _maintOrderActivity.setAssetId(String.valueOf(assetSelect.getId()));
                    }

                    if (vehicleSelect != null) {
                        _maintOrderActivity.setVehicle(vehicleSelect);

                        _maintOrderActivity.setVehicleId(String.valueOf(vehicleSelect.getId()));
                    }

                    if (assemblySelect != null) {
                        _maintOrderActivity.setAssembly(assemblySelect);

                        _maintOrderActivity.setAssemblyId(String.valueOf(assemblySelect.getId()));
                    }

                    if (assetPartSelect != null) {
                        _maintOrderActivity.setAssetPart(assetPartSelect);

                        _maintOrderActivity.setAssetPartId(String.valueOf(assetPartSelect.getId()));
                    }

                    if (assetPartChildSelect != null) {
                        _maintOrderActivity.setAssetPartChild(assetPartChildSelect);

                        _maintOrderActivity.setAssetPartChildId(String.valueOf(assetPartChildSelect.getId()));
                    }

                    if (componentSelect != null) {
                        _maintOrderActivity.setComponent(componentSelect);

                        _maintOrderActivity.setComponentId(String.valueOf(componentSelect.getId()));
                    }

                    if (DISPLAY_THE_FIELD_OBSERVATIONS_AT_MAINT_ORDER_ACTIVITY_FORM)
                        _maintOrderActivity.setObservations(editTextObservations.getText().toString());
                }
            }
        } catch (Exception nfe) {
            // Any exception from the setters is logged under TAG and the copy stops at that point,
            // leaving later levels unwritten.
            MivirioLog.e(TAG, "Id inválido");
        }
    }

    @Override
    public void sendData() {
    }

    /**
     * Blanks the six text views but keeps the selection fields, which onNewRecordCancel(false)
     * then puts in the result, so this call also closes the form.
     */
    public void clearForm() {
        txtAsset.setText("");
        txtVehicle.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");

        onNewRecordCancel(false);
    }

    /**
     * Shows each selected level, then fills parent levels from the deepest selections, so a lower
     * pick overrides a higher one. For example, a component with assembly A and asset part P sets
     * assemblySelect to A and assetPartSelect to P, whatever was chosen before. It then shows
     * clear buttons for filled levels and re-runs configFields.
     */
    public void fillAutomaticTextRecyclerView() {
        if (assetSelect != null) {
            txtAsset.setText(assetSelect.toString());
        }

        if (vehicleSelect != null) {
            txtVehicle.setText(vehicleSelect.toString());
        }

        if (assemblySelect != null) {
            txtAssembly.setText(assemblySelect.toString());
        }

        if (assetPartSelect != null) {
            txtAssetPart.setText(assetPartSelect.toString());

            // A parent is copied only when both its id and its object are present; with only the
            // id, the earlier selection stays.
            if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                txtAssembly.setText(assetPartSelect.getAssembly().toString());
                assemblySelect = assetPartSelect.getAssembly();
            }
        }

        if (assetPartChildSelect != null) {
            txtAssetPartChild.setText(assetPartChildSelect.toString());

            if (assetPartChildSelect.getAssemblyId() != null && assetPartChildSelect.getAssembly() != null) {
                txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                assemblySelect = assetPartChildSelect.getAssembly();
            }

            if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                assetPartSelect = assetPartChildSelect.getAssetPart();
            }
        }

        if (componentSelect != null) {
            txtComponent.setText(componentSelect.toString());

            if (componentSelect.getAssemblyId() != null && componentSelect.getAssembly() != null) {
                txtAssembly.setText(componentSelect.getAssembly().toString());
                assemblySelect = componentSelect.getAssembly();
            }

            if (componentSelect.getAssetPartId() != null && componentSelect.getAssetPart() != null) {
                txtAssetPart.setText(componentSelect.getAssetPart().toString());
                assetPartSelect = componentSelect.getAssetPart();
            }

            if (componentSelect.getAssetPartChildId() != null && componentSelect.getAssetPartChild() != null) {
                txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                assetPartChildSelect = componentSelect.getAssetPartChild();
            }
        }

        // validateClearButton only shows buttons and never hides one, so emptied levels rely on
        // the clear methods to hide theirs.
        validateClearButton();

        configFields();
    }

    private void validateClearButton() {
        if(assemblySelect != null){
            Utils.visibleClearTextView(view, R.id.clear_assembly);
        }

        if(assetPartSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_asset_part);
        }

        if(assetPartChildSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        }

        if(componentSelect != null){
            Utils.visibleClearTextView(view, R.id.clear_component);
        }
    }

    /**
     * Adds the list fragment on top of this one and onto the back stack, so this fragment and its
     * selection stay alive and receive the pick through their target request code.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_frame_layout_maint_order_activity_main, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Built fresh on each click, so each list fragment gets the user, the area list, the order and
     * the selection as they are at the moment it opens.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);

        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setMaintOrder(_maintOrder);

        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        // Each picker opens its list with a new filter and this fragment as target; the request
        // code tells onActivityResult which level answered.
        txtAssembly.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            // Tipo de ASSET para carregar no RECYCLER VIEW
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.ASSEMBLY);

            ListViewAssembly listViewAssembly = new ListViewAssembly();

            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());

            listViewAssembly.setArguments(bundle);

            listViewAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);

            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPart.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            Bundle bundle = new Bundle();
            // Asset part and child asset part share one list class and one request code; this
            // boolean chooses the level, and the reply is told apart by its extra key.
            bundle.putBoolean("is_asset_part_child", Boolean.FALSE);

            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();

            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());

            listViewAssetPart.setArguments(bundle);

            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", Boolean.TRUE);

            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();

            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());

            listViewAssetPart.setArguments(bundle);

            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

            transactionRecyclerView(listViewAssetPart);
        });

        txtComponent.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);

            // Tipo de ASSET para carregar no RECYCLER VIEW
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.COMPONENT);

            ListViewComponent listViewComponent = new ListViewComponent();

            listViewComponent.setFilterRecyclerView(getFilterRecyclerView());

            listViewComponent.setArguments(bundle);

            listViewComponent.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);

            transactionRecyclerView(listViewComponent);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two sources: list-fragment picks, matched by request code and extra key, and
        // scanner replies parsed by IntentIntegrator, which returns null for request codes that
        // are not its own.
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // A new assembly clears the component and both asset part levels beneath it before the
            // display is refreshed below.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY && data.hasExtra("assembly_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSEMBLY_ID..." + data.getExtras().getInt("assembly_id"));

                    // The object is read from the JSON extra only online and only when that extra
                    // is present; otherwise the previous selection is kept.
                    if (MivirioApplication.isOnline() && data.hasExtra("assembly"))
                        assemblySelect = gson.fromJson(data.getExtras().getString("assembly"), Assembly.class);

                    MivirioLog.i(TAG, ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());

                    // LIMPA OS AUTOCOMPLETES DEPOIS DO ITEM SELECIONADO
                    clearAutocompleteComponent();

                    clearAutocompleteAssetPartChild();

                    clearAutocompleteAssetPart();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // A component is the deepest level, so nothing beneath it needs clearing.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT && data.hasExtra("component_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> COMPONENT_ID..." + data.getExtras().getInt("component_id"));

                    if (MivirioApplication.isOnline() && data.hasExtra("component"))
                        componentSelect = gson.fromJson(data.getExtras().getString("component"), Component.class);

                    MivirioLog.i(TAG, ">>>>>>>>>> componentSelect..." + componentSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // asset_part_id and asset_part_child_id are checked separately under the one shared
            // request code; a new asset part clears the child and the component.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {
                if (data.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_ID..." + data.getExtras().getInt("asset_part_id"));

                        if (MivirioApplication.isOnline() && data.hasExtra("asset_part"))
                            assetPartSelect = gson.fromJson(data.getExtras().getString("asset_part"), AssetPart.class);

                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());

                        // LIMPA OS AUTOCOMPLETES DEPOIS DO ITEM SELECIONADO
                        clearAutocompleteComponent();

                        clearAutocompleteAssetPartChild();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                if (data.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_CHILD_ID..." + data.getExtras().getInt("asset_part_child_id"));

                        if (MivirioApplication.isOnline() && data.hasExtra("asset_part_child"))
                            assetPartChildSelect = gson.fromJson(data.getExtras().getString("asset_part_child"), AssetPart.class);

                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());

                        // LIMPA OS AUTOCOMPLETES DEPOIS DO ITEM SELECIONADO
                        clearAutocompleteComponent();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Runs for every RESULT_OK reply, scanner replies included, and derives the parent
            // levels from the new pick.
            this.fillAutomaticTextRecyclerView();
        }

        // A scan with content goes to the parser chosen by _isQrCode; a cancelled scan has null
        // content and is ignored. Results that are not scans go to super.
        if (result != null) {
            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the activity's asset id, else its vehicle id, and fetches that record; only called
     * after prepareListData has checked the activity. For example, asset id "" and vehicle id "42"
     * lead to getAssetOrVehicle(42). Text that is not a number makes parseInt throw, and the error
     * is shown.
     */
    public void loadAssetOrVehicle() {
        if (MivirioApplication.isOnline()) {
            String assetVehicleId = "";

            if (
                    _maintOrderActivity.getAssetId() != null &&
                            !_maintOrderActivity.getAssetId().isEmpty()
            ) {
                assetVehicleId = _maintOrderActivity.getAssetId();
            } else if (
                    _maintOrderActivity.getVehicleId() != null &&
                            !_maintOrderActivity.getVehicleId().isEmpty()
            ) {
                assetVehicleId = _maintOrderActivity.getVehicleId();
            }

            if (!assetVehicleId.isEmpty()) {
                try {
                    getAssetOrVehicle(Integer.parseInt(assetVehicleId));
                } catch (Exception ex) {
                    Utils.errorShows(ex);
                }
            }
        }
    }

    /**
     * Shows the progress dialog, which every exit path hides again; without a connection it warns
     * and returns before any request.
     */
    public void getAssetOrVehicle(int qrcode) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            viewDialog.hideDialog();
            return;
        }

        MivirioClient mivirioClient = MivirioClient.getInstance();
        mivirioClient.getAssetQrCodeRecord(qrcode, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                if (response != null && response.getData() != null) {
                    Component component = response.getData();

                    if (component != null) {
                        // The record becomes either the asset or the vehicle; any other type
                        // leaves both unchanged, though the form is still refreshed.
                        if (component.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = component;
                            vehicleSelect = null;
                        } else if (component.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = component;
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }

                viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));

        // _isQrCode is set before the scan starts so onActivityResult picks the matching parser.
        // Barcode scans accept every format on a landscape capture screen; QR scans accept only QR
        // codes on a portrait one.
        switch (item.getItemId()) {
            case R.id.barcode:
                MivirioLog.i(TAG, "BARCODE");

                _isQrCode = false;

                IntentIntegrator barIntegrator = IntentIntegrator.forFragment(this);

                barIntegrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                barIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                barIntegrator.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                barIntegrator.setOrientationLocked(true);
                barIntegrator.setBeepEnabled(true);
                barIntegrator.setCaptureActivity(CaptureActivityLandscape.class);

                barIntegrator.initiateScan();
                break;
            case R.id.read_qrcode:
                MivirioLog.i(TAG, "QRCODE");

                _isQrCode = true;

                IntentIntegrator qrcodeIntegrator = IntentIntegrator.forFragment(this);

                qrcodeIntegrator.setDesiredBarcodeFormats("QR_CODE");
                qrcodeIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                qrcodeIntegrator.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
                qrcodeIntegrator.setOrientationLocked(true);
                qrcodeIntegrator.setBeepEnabled(true);
                qrcodeIntegrator.setCaptureActivity(CaptureActivityPortrait.class);

                qrcodeIntegrator.initiateScan();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from configFields from adding the menu items twice.
        menu.clear();

        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        mMenu = menu;
        mMenuInflater = inflater;

        Integer areaId = (areaSelect != null ? areaSelect.getId() : null);

        // The first item of the inflated menu is shown only when
        // MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE is required for the order's area.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The scan text must be JSON for MivirioQrCode. A parse failure, or a null table that makes
     * the switch throw, ends in the catch with a no-data toast.
     */
    public void getQrCode(String qrcodeResult) {
        try {
            Gson gson = new Gson();
            MivirioQrCode mivirioQrCode = gson.fromJson(qrcodeResult, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrcodeResult);

            // Limpa os campos do QR CODE para nova leitura
            clearQRCodeFields();

            switch (mivirioQrCode.getTable()) {
                // Online, the id goes to getAsset, which accepts only levels below the asset.
                // Offline, the local record instead becomes the asset or the vehicle itself.
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(mivirioQrCode.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, mivirioQrCode.getId());

                            if (asset != null) {
                                // Offline rejects types other than asset and vehicle, and vehicles
                                // when SHOW_VEHICLE_ITEMS is not required for their area. A
                                // rejected record still triggers a refresh, now with the lower
                                // levels cleared.
                                if (
                                        (asset.getAssetTypeId() != AssetType.ASSET && asset.getAssetTypeId() != AssetType.VEHICLE) || (asset.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))
                                ) {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                } else {
                                    if (asset.getAssetTypeId() == AssetType.ASSET) {
                                        assetSelect = asset;
                                        vehicleSelect = null;
                                    } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                        assetSelect = null;
                                        vehicleSelect = asset;
                                    }
                                }

                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                    }
                    break;
                case "asset_parts":
                    // Asset-part tags resolve only online; offline nothing more happens after the
                    // fields were cleared.
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(mivirioQrCode.getId());
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    public void getBarCode(String qrcodeResult) {
        try {
            MivirioLog.i("BarCode: ", qrcodeResult);

            // Limpa os campos do QR CODE para nova leitura
            clearQRCodeFields();

            // The lookup answers through a callback; a failure is passed on as null, so
            // populateLogicTree shows the no-barcode toast.
            Utils.getBarCode(databaseHelper, qrcodeResult, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object data) {
                    populateLogicTree(data);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    public void populateLogicTree(Object data) {
        if (data != null) {
            // Dispatches on the lowercased simple class name of the lookup result: components and
            // assemblies go to getAsset by id, asset parts to getAssetPart, and only online. Other
            // types, and every offline case, only refresh.
            switch (data.getClass().getSimpleName().toLowerCase()) {
                case "component":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) data).getId());
                    }
                    break;
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) data).getId());
                    }
                    break;
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) data).getId());
                    }
                    break;
            }

            // Refreshes at once with the cleared fields; the online lookups refresh again when
            // their reply arrives.
            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves a scanned id below the asset level and accepts it only if it hangs under the asset
     * or vehicle already chosen.
     */
    public void getAsset(int qrcode) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            viewDialog.hideDialog();
            return;
        }

        MivirioClient mivirioClient = MivirioClient.getInstance();
        mivirioClient.getAssetQrCodeRecord(qrcode, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                viewDialog.hideDialog();

                if (response != null && response.getData() != null) {
                    Component component = response.getData();

                    if (component != null) {
                        MivirioLog.i("QRCODE", component.toString());

                        // Offline, only asset and vehicle types pass the first half; vehicles also
                        // need SHOW_VEHICLE_ITEMS for their area. Passing asset and vehicle
                        // records are then refused just below, so only online assemblies and
                        // components are taken. For example, an offline assembly fails the first
                        // half and gets the toast.
                        if (
                                (MivirioApplication.isOnline() || component.getAssetTypeId() == AssetType.ASSET || component.getAssetTypeId() == AssetType.VEHICLE) && (component.getAssetTypeId() != AssetType.VEHICLE || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId()))
                        ) {
                            if (component.getAssetTypeId() == AssetType.ASSET || component.getAssetTypeId() == AssetType.VEHICLE) {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                            } else if (component.getAssetTypeId() == AssetType.ASSEMBLY) {
                                Assembly assembly = component.convertToAssembly();

                                // Caso seja veículo, então o ASSET ID deve passar para a coluna do
                                // VEHICLE ID e liberar o campo do VEHICLE TEXT
                                if (
                                        assembly != null &&
                                                assembly.getAsset() != null &&
                                                assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE
                                ) {
                                    assembly.setVehicle(assembly.getAsset());

                                    assembly.setVehicleId(assembly.getAssetId());

                                    assembly.setAsset(null);

                                    assembly.setAssetId(null);
                                }

                                // Accepted only when its parent matches the current asset or
                                // vehicle. For example, assetSelect id 10 with assembly asset id
                                // 10 chooses the assembly and drops any component; asset id 11
                                // gives a toast and changes nothing.
                                if (assetSelect != null) {
                                    if (assembly.getAssetId() != null && assetSelect.getId() == assembly.getAssetId()) {
                                        assemblySelect = assembly;
                                        componentSelect = null;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else if (vehicleSelect != null) {
                                    if (assembly.getVehicleId() != null && vehicleSelect.getId() == assembly.getVehicleId()) {
                                        assemblySelect = assembly;
                                        componentSelect = null;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                            } else if (component.getAssetTypeId() == AssetType.COMPONENT) {
                                // Caso seja veículo, então o ASSET ID deve passar para a coluna do
                                // VEHICLE ID e liberar o campo do VEHICLE TEXT
                                if (
                                        component != null &&
                                                component.getAsset() != null &&
                                                component.getAsset().getAssetTypeId() == AssetType.VEHICLE
                                ) {
                                    component.setVehicle(component.getAsset());

                                    component.setVehicleId(component.getAssetId());

                                    component.setAsset(null);

                                    component.setAssetId(null);
                                }

                                // The same parent match as for an assembly; accepting a component
                                // drops the assembly, which fillAutomaticTextRecyclerView then
                                // takes from the component when it carries one.
                                if (assetSelect != null) {
                                    if (component.getAssetId() != null && assetSelect.getId() == component.getAssetId()) {
                                        assemblySelect = null;
                                        componentSelect = component;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else if (vehicleSelect != null) {
                                    if (component.getVehicleId() != null && vehicleSelect.getId() == component.getVehicleId()) {
                                        assemblySelect = null;
                                        componentSelect = component;
                                    } else {
                                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                        // Runs after every outcome where a record came back, whether it was
                        // accepted or refused.
                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Resolves a scanned asset part and files it as a child when it has a parent asset part, else
     * as a top asset part, provided it belongs to the chosen asset or vehicle.
     */
    public void getAssetPart(int qrcode) {
        viewDialog.showDialog();

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);

            viewDialog.hideDialog();
            return;
        }

        MivirioClient mivirioClient = MivirioClient.getInstance();
        mivirioClient.getAssetPartQrCodeRecord(qrcode, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> response) {
                viewDialog.hideDialog();

                if (response != null && response.getData() != null) {
                    AssetPart assetPart = response.getData();

                    if (assetPart != null) {
                        // Caso seja veículo, então o ASSET ID deve passar para a coluna do
                        // VEHICLE ID e liberar o campo do VEHICLE TEXT
                        if (
                                assetPart != null &&
                                        assetPart.getAsset() != null &&
                                        assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE
                        ) {
                            assetPart.setVehicle(assetPart.getAsset());

                            // Here the vehicle id is taken from the parent object's id rather than
                            // from the asset id field.
                            assetPart.setVehicleId(assetPart.getAsset().getId());

                            assetPart.setAsset(null);

                            assetPart.setAssetId(null);
                        }

                        if (assetSelect != null) {
                            if (assetPart.getAssetId() != null && assetSelect.getId() == assetPart.getAssetId()) {
                                // For example, a part whose parent part is P goes to
                                // assetPartChildSelect; fillAutomaticTextRecyclerView then sets
                                // assetPartSelect to P when the parent id is set too.
                                if (assetPart.getAssetPart() != null) {
                                    assetPartChildSelect = assetPart;
                                } else {
                                    assetPartSelect = assetPart;
                                }
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        } else if (vehicleSelect != null) {
                            if (assetPart.getVehicleId() != null && vehicleSelect.getId() == assetPart.getVehicleId()) {
                                if (assetPart.getAssetPart() != null) {
                                    assetPartChildSelect = assetPart;
                                } else {
                                    assetPartSelect = assetPart;
                                }
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
            }
        });
    }

    /**
     * Clears the four levels below asset and vehicle along with their texts; asset and vehicle
     * stay, so scanned tags are matched against them.
     */
    private void clearQRCodeFields() {
        MivirioLog.i(TAG, "clearQRCodeFields");

        assemblySelect = null;
        assetPartSelect = null;
        assetPartChildSelect = null;
        componentSelect = null;

        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
    }

    /**
     * Asks the parent tab to reload its activity list; a missing tab is skipped, and errors are
     * shown rather than thrown.
     */
    private void checkUpdateMaintOrderActivityFragment() {
        try {
            if (_tabMaintOrderActivityFragment != null) {
                _tabMaintOrderActivityFragment.prepareListOnOffLayoutData(Boolean.FALSE);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
