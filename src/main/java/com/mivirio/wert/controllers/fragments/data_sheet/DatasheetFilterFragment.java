/*
 * Builds a search form over an asset hierarchy (area, four location levels, asset or vehicle,
 * assembly, asset part, child part, component and work center) and opens a data sheet for what the
 * user finds. Each field opens a picker fragment, passing this fragment as target together with a
 * request code; onActivityResult stores the returned record in its selection field and clears the
 * levels below it. fillAutomaticTextRecyclerView then fills empty higher levels from the parents
 * embedded in the chosen records, shows clear and info icons, and re-applies area-scoped settings
 * through configFields. QR and barcode scans empty all selections and fetch the scanned record
 * from the API, which refills the form the same way. The search button validates the form and
 * fetches the deepest chosen record; when getAsset serves that search it may check work centers,
 * then hands the record to GeneralDataSheetFragment through sendData.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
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
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAssembly;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewAssetPart;
import com.mivirio.wert.views.recyclers.ListViewComponent;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewWorkCenter;
import com.tooltip.Tooltip;

import java.util.Objects;

public class DatasheetFilterFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "DatasheetFilterFragment";
    private static boolean SHOW_VEHICLE_ITEMS = false;
    /**
     * Static, so the refresh layout and root view belong to whichever instance last ran
     * onCreateView. The network methods toggle the spinner through swipeRefreshLayout.
     * clearTextView, validateClearButton and the clearAutocomplete methods find their icons
     * through view.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static View view;
    private static String table = "datasheets";
    Context context;

    private Tooltip tooltip;

    /***
     * Menu
     ***/
    private Menu mMenu;
    private MenuInflater mMenuInflater;
    /**
     * Static flag written by onOptionsItemSelected just before a scan starts and read back in
     * onActivityResult, which sends the scanned text to getQrCode when it is true and to
     * getBarCode when it is false.
     */
    private static boolean _isQrCode = true; // TRUE = qr - FALSE = barcode
    /**
     * The eight codes key the switch in validateTooltip. LOC1, ASSET and COMPONENT double as
     * picker request codes (area, asset or vehicle, and component), and onActivityResult compares
     * against them. LOC2 to LOC4 are also compared there, as the request codes of the first three
     * location pickers.
     */
    private static final int LOC1 = 1;
    private static final int LOC2 = 2;
    private static final int LOC3 = 3;
    private static final int LOC4 = 4;
    private static final int ASSET = 5;
    private static final int VEHICLE = 6;
    private static final int ASSEMBLY = 7;
    private static final int COMPONENT = 8;

    /**
     * One slot per hierarchy level, null while nothing is chosen. Pickers, scans and API fetches
     * write these, fillAutomaticTextRecyclerView fills missing ancestors from them, and
     * getFilterRecyclerView and save read them. Clearing a level goes through clearTextView or a
     * clearAutocomplete method so that its text and icons stay in step with the slot.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    /**
     * Holds an Asset whose type is vehicle. onActivityResult and getAsset set either this or
     * assetSelect and null the other. fillAutomaticTextRecyclerView also drops assetSelect when a
     * deeper record hangs under a vehicle, so on those paths asset and vehicle are kept apart.
     */
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartChildSelect = null;
    private Component componentSelect = null;
    private WorkCenter workCenterSelect = null;

    /***
     * Logged User
     ***/
    SessionUser userLogged = null;
    /**
     * Set by checkOnlineMode to an indeterminate progress dialog that is shown while the data
     * sheet opens.
     */
    private ProgressDialog dialog;

    // Components Automatics
    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtAsset, txtAssembly, txtAssetPart, txtAssetPartChild,
            txtComponent, txtCompany, txtVehicle, txtWorkCenter;
    private TableLayout tableLayoutCompleteLogicTree;
    private LinearLayout linearLayoutLocation;
    private ScrollView scrollView;
    private TableRow tableRowLoc3, tableRowLoc4, tableRowVehicle, tableRowWorkCenter;
    private TableRow tableRowTextLoc3, tableRowTextLoc4, tableRowTextVehicle, tableRowTextWorkCenter;

    private Button btnCancel;
    private Button btnClearRecord;
    private Button btnNewRecord;

    /**
     * Parses the JSON extras that pickers put in their result Intent back into model objects
     * inside onActivityResult.
     */
    Gson gson = new Gson();
    /**
     * Filled by configFields from the HIDE_WORK_CENTER_FIELD setting, scoped to the selected area
     * or read globally. getAsset reads it when a search result arrives, so it reflects the area as
     * of the last configFields run. It stays null until configFields has run once.
     */
    Setting settingKeyHideWorkCenter = null;


    // Tooltips
    private View infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView,
            infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View;


    /**
     * Read once per view creation and passed to every picker inside the FilterRecyclerView that
     * getFilterRecyclerView builds.
     */
    String areaUsers;
    /**
     * Helper from DatabaseHelper.getHelper. It serves settings lookups and loads records by id
     * when a picker returns only an id.
     */
    static DatabaseHelper databaseHelper;

    /**
     * Public no-argument constructor, which the platform needs to re-create a Fragment; all setup
     * happens in onCreateView.
     */
    public DatasheetFilterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MivirioLog.i(TAG, "onCreate>>>>");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the framework call onCreateOptionsMenu, which adds the scan items and sets the
        // visibility of the barcode item.
        setHasOptionsMenu(true);
        MivirioLog.i(TAG, "onCreateView<<<<");
        view = inflater.inflate(R.layout.fragment_datasheet_filter, container, false);

        // Reports this screen to Matomo analytics under the given path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_data_sheet_filter");

        // context, databaseHelper and userLogged are set before setFields, because setFields reads
        // a setting through databaseHelper and its listeners capture context. txtCompany later
        // needs userLogged with a non-null company.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(databaseHelper);

        // Binds views and wires the clear icons and tooltips first; prepareRecyclerView and
        // fillAutomaticTextRecyclerView below need the bound text views.
        setFields(view);
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_datasheet), PermissionUserGroupDevice.MENU_DATASHEET);

        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Installs the click listeners that open one picker per field.
        prepareRecyclerView();

        txtCompany.setText(userLogged.getCompany().toString());
        tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);

        // Instance fields outlive the view when this fragment comes back from the back stack after
        // a picker, so this call writes the kept selections into the new text views. On a fresh
        // screen every slot is null, and the call only sets icons and row visibility through
        // configFields.
        fillAutomaticTextRecyclerView();

        return view;
    }

    @Override
    public void checkOnlineMode() {
        // Shows an indeterminate wait dialog and goes straight to sendData, which opens the data
        // sheet for _asset. _asset must already hold a record from getAsset.
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

        sendData();
    }

    /**
     * Binds every text view, clear icon, optional row, button and tooltip icon, and installs their
     * listeners. Must run after the static view field is assigned, because clearTextView looks up
     * its icons through that field rather than through v.
     */
    @Override
    public void setFields(View v) {
        txtCompany = v.findViewById(R.id.textCompany);

        // Pull to refresh only stops the refresh indicator
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        txtArea = v.findViewById(R.id.txtArea);
        txtArea.setEnabled(true);
        Utils.enableClearTextView(v, R.id.clear_area, true);
        // clearTextView hides the clear icon of the field and installs the handler that clears
        // this level and every level below it. validateClearButton shows the icon again once a
        // record is chosen.
        clearTextView(R.id.clear_area);

        txtLoc1 = v.findViewById(R.id.txtLoc1);
        txtLoc1.setEnabled(true);
        clearTextView(R.id.clear_loc1);
        Utils.enableClearTextView(v, R.id.clear_loc1, true);

        txtLoc2 = v.findViewById(R.id.txtLoc2);
        txtLoc2.setEnabled(true);
        clearTextView(R.id.clear_loc2);
        Utils.enableClearTextView(v, R.id.clear_loc2, true);

        txtLoc3 = v.findViewById(R.id.txtLoc3);
        txtLoc3.setEnabled(true);
        clearTextView(R.id.clear_loc3);
        Utils.enableClearTextView(v, R.id.clear_loc3, true);

        txtLoc4 = v.findViewById(R.id.txtLoc4);
        txtLoc4.setEnabled(true);
        clearTextView(R.id.clear_loc4);
        Utils.enableClearTextView(v, R.id.clear_loc4, true);

        txtAsset = v.findViewById(R.id.txtAsset);
        txtAsset.setEnabled(true);
        clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(v, R.id.clear_asset, true);

        txtVehicle = v.findViewById(R.id.txtVehicle);
        txtVehicle.setEnabled(true);
        clearTextView(R.id.clear_vehicle);
        Utils.enableClearTextView(v, R.id.clear_vehicle, true);

        txtAssembly = v.findViewById(R.id.txtAssembly);
        txtAssembly.setEnabled(true);
        clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(v, R.id.clear_assembly, true);

        txtAssetPart = v.findViewById(R.id.txtAssetPart);
        txtAssetPart.setEnabled(true);
        clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(v, R.id.clear_asset_part, true);

        txtAssetPartChild = v.findViewById(R.id.txtAssetPartChild);
        txtAssetPartChild.setEnabled(true);
        clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(v, R.id.clear_asset_part_child, true);

        txtComponent = v.findViewById(R.id.txtComponent);
        txtComponent.setEnabled(true);
        clearTextView(R.id.clear_component);
        Utils.enableClearTextView(v, R.id.clear_component, true);

        txtWorkCenter = v.findViewById(R.id.txtWorkCenter);
        clearTextView(R.id.clear_work_center);

        linearLayoutLocation = v.findViewById(R.id.linear_layout_location);
        scrollView = v.findViewById(R.id.scroll_view_maint_order);

        // The rows for the third and fourth location, the vehicle and the work center start
        // hidden. configFields decides from the settings, per selected area, whether to show them.
        tableRowLoc3 = v.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc3 = v.findViewById(R.id.tableRowTextLoc3);
        tableRowLoc3.setVisibility(View.GONE);
        tableRowTextLoc3.setVisibility(View.GONE);

        tableRowLoc4 = v.findViewById(R.id.tableRowLoc4);
        tableRowTextLoc4 = v.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4.setVisibility(View.GONE);
        tableRowTextLoc4.setVisibility(View.GONE);

        tableRowVehicle = v.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = v.findViewById(R.id.tableRowTextVehicle);
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);

        tableRowWorkCenter = v.findViewById(R.id.tableRowWorkCenter);
        tableRowTextWorkCenter = v.findViewById(R.id.tableRowTextWorkCenter);
        tableRowWorkCenter.setVisibility(View.GONE);
        tableRowTextWorkCenter.setVisibility(View.GONE);

        tableLayoutCompleteLogicTree = v.findViewById(R.id.tableLayoutCompleteLogicTree);

        // The record form layout is used here as a search form: cancel is hidden, clear is shown
        // and the save button is relabelled as search.
        btnNewRecord = v.findViewById(R.id.btn_new_record_save);
        btnCancel = v.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = v.findViewById(R.id.btn_clear_record);

        btnCancel.setVisibility(View.GONE);
        btnClearRecord.setVisibility(View.VISIBLE);
        btnNewRecord.setText(R.string.wert_search);

        // Info icons start hidden; validateClearButton shows each icon once its level holds a
        // record.
        infoAssetView = v.findViewById(R.id.tooltip_asset);
        infoVehicleView = v.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = v.findViewById(R.id.tooltip_assembly);
        infoComponentView = v.findViewById(R.id.tooltip_component);
        infoLoc1View = v.findViewById(R.id.tooltip_loc1);
        infoLoc2View = v.findViewById(R.id.tooltip_loc2);
        infoLoc3View = v.findViewById(R.id.tooltip_loc3);
        infoLoc4View = v.findViewById(R.id.tooltip_loc4);

        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Each info icon dismisses any tooltip still held, then opens a new one above the tapped
        // icon with the text that validateTooltip builds for that level, so one tooltip is kept at
        // a time.
        infoAssetView.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(ASSET), Gravity.TOP);
        });

        infoVehicleView.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(VEHICLE), Gravity.TOP);
        });

        infoAssemblyView.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(ASSEMBLY), Gravity.TOP);
        });

        infoComponentView.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(COMPONENT), Gravity.TOP);
        });

        infoLoc1View.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(c -> {
            if (tooltip != null || tooltip != null && tooltip.isShowing()) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, c, validateTooltip(LOC4), Gravity.TOP);

        });

        // Dismisses the open tooltip on any scroll, so it does not stay in place while its anchor
        // icon moves.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            // Called every time when ScrollView is being scrolled
            if (tooltip != null) {
                tooltip.dismiss();
            }
        });

        // Early check of the vehicle row against the global setting: a value that parses to 1
        // shows the row. configFields later decides the row again with the area-scoped lookup. A
        // value that is not an integer would throw NumberFormatException out of setFields.
        Setting settingKeyShowVehicleItems = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        if (settingKeyShowVehicleItems != null && Integer.parseInt(settingKeyShowVehicleItems.getSettingValue()) == 1) {
            tableRowVehicle.setVisibility(View.VISIBLE);
            tableRowTextVehicle.setVisibility(View.VISIBLE);
        }


        // header button color
        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        // Search button. It hides the keyboard and requires a network connection, because every
        // lookup goes to the API. It then runs validateFormInput and calls save only when that
        // passes.
        btnNewRecord.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            if (Utils.isConnected(context)) {

                // Validate Input
                if (validateFormInput()) {
                    save();
                }

            } else {
                Utils.msgInternetChecks(context);
            }
        });

        // Resets every field, selection and icon through clearFields; the row visibility set from
        // the settings stays as it is.
        btnClearRecord.setOnClickListener(l -> {
            clearFields();
        });

    }

    /**
     * Re-applies settings that may differ per area. Each optional row is shown or hidden according
     * to MivirioDao.isRequiredKey for the selected area id, or for no area when none is chosen. It
     * runs at the end of every fillAutomaticTextRecyclerView, so picking or scanning a record in
     * another area updates the rows. Any exception is shown through Utils.errorShows, and the
     * remaining steps are skipped.
     */
    public void configFields() {

        try {

            Integer areaId = null;
            if (areaSelect != null) {
                areaId = areaSelect.getId();
            }

            // For example, with area 7 selected and THIRD_LOCATION true for area 7, both
            // third-location rows become visible; choosing an area where the key is false hides
            // them again.
            boolean THIRD_LOCATION = MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId);
            if (THIRD_LOCATION) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc3.setVisibility(View.GONE);
                tableRowTextLoc3.setVisibility(View.GONE);
            }

            boolean FOURTH_LOCATION = MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId);
            if (FOURTH_LOCATION) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc4.setVisibility(View.GONE);
                tableRowTextLoc4.setVisibility(View.GONE);
            }

            boolean SHOW_VEHICLE_ITEMS = MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId);
            if (SHOW_VEHICLE_ITEMS) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            // The area-scoped lookup is used only when an area is chosen; otherwise the setting is
            // read without an area.
            if (areaId != null) {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, areaId);
            } else {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
            }
            // Only the values "2" and "4" show the work center rows. This block never hides them,
            // so once shown they stay visible until setFields runs again. The same two values gate
            // the work-center check in getAsset.
            if (settingKeyHideWorkCenter != null
                    && (settingKeyHideWorkCenter.getSettingValue().equals("2") || settingKeyHideWorkCenter.getSettingValue().equals("4"))) {
                tableRowWorkCenter.setVisibility(View.VISIBLE);
                tableRowTextWorkCenter.setVisibility(View.VISIBLE);
            }

            // mMenu stays null until the framework first calls onCreateOptionsMenu. After that,
            // re-running it on the stored menu refreshes the barcode item for the current area.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mMenuInflater);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Puts the picker into R.id.fragment_layout in place of this screen and records the change on
     * the back stack, so popping the stack brings this fragment back with its instance fields
     * intact. The picker is not added yet, so its tag, used as the back-stack name, is null.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentManager fragmentManager;

        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a fresh snapshot of the session user, the area list and every current selection. It
     * is handed to each picker just before the picker opens, so the picker sees the selections as
     * they stand at that tap.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView f = new FilterRecyclerView();
        f.setSessionUser(userLogged);
        f.setAreaUser(areaUsers);
        f.setArea(areaSelect);
        f.setFirstLoc(locations1Select);
        f.setSecondLoc(locations2Select);
        f.setThirdLoc(locations3Select);
        f.setThirdLoc(locations3Select);
        f.setFourthLoc(locations4Select);
        f.setAsset(assetSelect);
        f.setVehicle(vehicleSelect);
        f.setAssembly(assemblySelect);
        f.setAssetPart(assetPartSelect);
        f.setAssetPartChild(assetPartChildSelect);
        f.setComponent(componentSelect);
        f.setWorkCenter(workCenterSelect);
        return f;
    }

    private void prepareRecyclerView() {

        // Each field opens its picker with this fragment as target and a request code, and
        // onActivityResult maps the code back to a level. The area picker uses 1, equal to LOC1.
        txtArea.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            ListViewArea fragment = new ListViewArea();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setTargetFragment(DatasheetFilterFragment.this, 1);
            transactionRecyclerView(fragment);
        });

        // The first-location picker passes FIRST_LOC as loc_type and uses request code 2.
        // onActivityResult handles the codes 2, 3, 4 and 37 in one branch and reads the level from
        // the id extra that comes back, not from the code.
        txtLoc1.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", Location.FIRST_LOC);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(DatasheetFilterFragment.this, 2);
            transactionRecyclerView(fragment);
        });

        txtLoc2.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", Location.SECOND_LOC);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(DatasheetFilterFragment.this, 3);
            transactionRecyclerView(fragment);
        });

        txtLoc3.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", Location.THIRD_LOC);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(DatasheetFilterFragment.this, 4);
            transactionRecyclerView(fragment);
        });

        txtLoc4.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("loc_type", Location.FOURTH_LOC);
            ListViewLocation fragment = new ListViewLocation();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            // The fourth-location picker uses 37, which onActivityResult lists together with the
            // other location codes.
            fragment.setTargetFragment(DatasheetFilterFragment.this, 37);
            transactionRecyclerView(fragment);
        });

        txtAsset.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            // Asset and vehicle both use ListViewAsset; only asset_type_id tells them apart.
            bundle.putInt("asset_type_id", AssetType.ASSET);
            ListViewAsset fragment = new ListViewAsset();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(DatasheetFilterFragment.this, 5);
            transactionRecyclerView(fragment);
        });

        txtVehicle.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewAsset fragment = new ListViewAsset();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            // Same request code as the asset picker. onActivityResult reads the asset type of the
            // returned record to decide whether it fills the asset slot or the vehicle slot.
            fragment.setTargetFragment(DatasheetFilterFragment.this, 5);
            transactionRecyclerView(fragment);
        });

        txtAssembly.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly fragment = new ListViewAssembly();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            // Assembly results come back under code 73, which onActivityResult matches explicitly.
            fragment.setTargetFragment(DatasheetFilterFragment.this, 73);
            transactionRecyclerView(fragment);
        });

        txtAssetPart.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", false);
            ListViewAssetPart fragment = new ListViewAssetPart();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            // The part and child pickers share code 6. is_asset_part_child tells the picker which
            // list to show, and onActivityResult tells the results apart by asset_part_id versus
            // asset_part_child_id.
            fragment.setTargetFragment(DatasheetFilterFragment.this, 6);
            transactionRecyclerView(fragment);
        });

        txtAssetPartChild.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", true);
            ListViewAssetPart fragment = new ListViewAssetPart();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(DatasheetFilterFragment.this, 6);
            transactionRecyclerView(fragment);
        });

        txtComponent.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.COMPONENT);
            ListViewComponent fragment = new ListViewComponent();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            // COMPONENT, which is 8, is both the request code here and the key that
            // onActivityResult matches.
            fragment.setTargetFragment(DatasheetFilterFragment.this, COMPONENT);
            transactionRecyclerView(fragment);
        });

        txtWorkCenter.setOnClickListener(l -> {
            Utils.hideKeyboardView(context, l);
            ListViewWorkCenter fragment = new ListViewWorkCenter();
            fragment.setFilterRecyclerView(getFilterRecyclerView());
            // Work center results return under 99 and clear no other level.
            fragment.setTargetFragment(DatasheetFilterFragment.this, 99);
            transactionRecyclerView(fragment);
        });

    }

    /**
     * Propagates selections upward through the hierarchy and writes them into the text views.
     * Levels are processed from top to bottom. For each chosen record its own text is shown, and
     * for every parent id the record carries, an existing user selection is kept while an empty
     * slot takes the parent object embedded in the record. Deeper blocks can therefore fill slots
     * that earlier blocks found empty. It ends by showing clear icons and re-running configFields;
     * any exception stops the rest and is shown through Utils.errorShows.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }

            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());

                // The record must carry a parent id before its embedded area is considered. When
                // an area is already chosen, that choice wins and only its text is refreshed.
                if (locations1Select.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations1Select.getArea() != null) {
                        txtArea.setText(locations1Select.getArea().toString());
                        areaSelect = locations1Select.getArea();
                    }
                }

            }

            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());

                if (locations2Select.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (locations2Select.getArea() != null) {
                        txtArea.setText(locations2Select.getArea().toString());
                        areaSelect = locations2Select.getArea();
                    }
                }

                // The parent location of a second-level location fills the first level.
                if (locations2Select.getLocationId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }

            // Unlike the levels above, the embedded area, parent (second level) and grandparent
            // (first level) of a third-level location overwrite those slots even when they are
            // already set.
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());

                if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }

                if (locations3Select.getLocation() != null) {
                    txtLoc2.setText(locations3Select.getLocation().toString());
                    locations2Select = locations3Select.getLocation();

                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        locations1Select = locations3Select.getLocationLocation();
                    }
                }

            }

            // The fourth level also overwrites: its parent fills the third slot,
            // getLocationLocation the second and getFirstLoc the first. A third slot filled here
            // is not walked again, because its block has already run above.
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());

                if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }

                if (locations4Select.getLocation() != null) {
                    txtLoc3.setText(locations4Select.getLocation().toString());
                    locations3Select = locations4Select.getLocation();

                    if (locations4Select.getLocationLocation() != null) {
                        txtLoc2.setText(locations4Select.getLocationLocation().toString());
                        locations2Select = locations4Select.getLocationLocation();
                    }

                    if (locations4Select.getFirstLoc() != null) {
                        txtLoc1.setText(locations4Select.getFirstLoc().toString());
                        locations1Select = locations4Select.getFirstLoc();
                    }
                }
            }

            // An asset keeps any chosen area or location and fills only empty slots. For example,
            // an asset with area id 3 and first location id 10, with nothing chosen yet, sets
            // areaSelect and locations1Select from its embedded objects.
            if (assetSelect != null) {
                txtAsset.setText(assetSelect.toString());

                if (assetSelect.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect = assetSelect.getArea();
                    }
                }

                if (assetSelect.getFirstLocId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select = assetSelect.getFirstLoc();
                    }
                }

                if (assetSelect.getSecondLocId() != null) {
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select = assetSelect.getSecondLoc();
                    }
                }

                if (assetSelect.getThirdLocId() != null) {
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select = assetSelect.getThirdLoc();
                    }
                }

                if (assetSelect.getFourthLocId() != null) {
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select = assetSelect.getFourthLoc();
                    }
                }
            }

            // Same keep-or-adopt rule for a vehicle, written as adopt first and then display
            // whatever the slot holds.
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());

                if (vehicleSelect.getAreaId() != null) {
                    if (areaSelect == null && vehicleSelect.getArea() != null) {
                        areaSelect = vehicleSelect.getArea();
                    }
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }

                if (vehicleSelect.getFirstLocId() != null) {
                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null) {
                        locations1Select = vehicleSelect.getFirstLoc();
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    }
                }
                if (vehicleSelect.getSecondLocId() != null) {
                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null) {
                        locations2Select = vehicleSelect.getSecondLoc();
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    }
                }
                if (vehicleSelect.getThirdLocId() != null) {
                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null) {
                        locations3Select = vehicleSelect.getThirdLoc();
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    }
                }
                if (vehicleSelect.getFourthLocId() != null) {
                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null) {
                        locations4Select = vehicleSelect.getFourthLoc();
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    }
                }
            }

            // An assembly fills area and locations the way an asset does, and can also hang under
            // either a vehicle or an asset.
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                if (assemblySelect.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect = assemblySelect.getArea();
                    }
                }

                if (assemblySelect.getFirstLocId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select = assemblySelect.getFirstLoc();
                    }
                }

                if (assemblySelect.getSecondLocId() != null) {
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select = assemblySelect.getSecondLoc();
                    }
                }

                if (assemblySelect.getThirdLocId() != null) {
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select = assemblySelect.getThirdLoc();
                    }
                }

                if (assemblySelect.getFourthLocId() != null) {
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select = assemblySelect.getFourthLoc();
                    }
                }

                // When the assembly sits under a vehicle, the vehicle slot is filled or kept and
                // the asset slot is emptied, which keeps asset and vehicle apart.
                if (assemblySelect.getVehicleId() != null) {
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assemblySelect.getVehicle() != null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect = assemblySelect.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }

                // getAsset moves a vehicle parent into the vehicle fields, so an assembly fetched
                // there reaches this block only with an asset parent.
                if (assemblySelect.getAssetId() != null) {
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assemblySelect.getAsset() != null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect = assemblySelect.getAsset();
                    }
                }
            }

            // An asset part follows the same rules for area, locations, vehicle and asset.
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                if (assetPartSelect.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect = assetPartSelect.getArea();
                    }
                }

                if (assetPartSelect.getFirstLocId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select = assetPartSelect.getFirstLoc();
                    }
                }

                if (assetPartSelect.getSecondLocId() != null) {
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select = assetPartSelect.getSecondLoc();
                    }
                }

                if (assetPartSelect.getThirdLocId() != null) {
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select = assetPartSelect.getThirdLoc();
                    }
                }

                if (assetPartSelect.getFourthLocId() != null) {
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select = assetPartSelect.getFourthLoc();
                    }
                }

                if (assetPartSelect.getVehicleId() != null) {
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect = assetPartSelect.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }

                if (assetPartSelect.getAssetId() != null) {
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartSelect.getAsset() != null) {
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect = assetPartSelect.getAsset();
                    }
                }

                // Unlike area and locations, the assembly of the part replaces assemblySelect
                // whenever the embedded object is present.
                if (assetPartSelect.getAssemblyId() != null) {
                    if (assetPartSelect.getAssembly() != null) {
                        txtAssembly.setText(assetPartSelect.getAssembly().toString());
                        assemblySelect = assetPartSelect.getAssembly();
                    }
                }
            }

            // A child part carries the same ancestors as a part, plus its parent part.
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect = assetPartChildSelect.getArea();
                    }
                }

                if (assetPartChildSelect.getFirstLocId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select = assetPartChildSelect.getFirstLoc();
                    }
                }

                if (assetPartChildSelect.getSecondLocId() != null) {
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select = assetPartChildSelect.getSecondLoc();
                    }
                }

                if (assetPartChildSelect.getThirdLocId() != null) {
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select = assetPartChildSelect.getThirdLoc();
                    }
                }

                if (assetPartChildSelect.getFourthLocId() != null) {
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select = assetPartChildSelect.getFourthLoc();
                    }
                }

                if (assetPartChildSelect.getVehicleId() != null) {
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assetPartChildSelect.getVehicle() != null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect = assetPartChildSelect.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }

                if (assetPartChildSelect.getAssetId() != null) {
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartChildSelect.getAsset() != null) {
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect = assetPartChildSelect.getAsset();
                    }
                }

                if (assetPartChildSelect.getAssemblyId() != null) {
                    if (assetPartChildSelect.getAssembly() != null) {
                        txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                        assemblySelect = assetPartChildSelect.getAssembly();
                    }
                }

                // The parent part replaces assetPartSelect, so picking only a child still fills
                // the part field.
                if (assetPartChildSelect.getAssetPartId() != null) {
                    if (assetPartChildSelect.getAssetPart() != null) {
                        txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                        assetPartSelect = assetPartChildSelect.getAssetPart();
                    }
                }
            }

            // A component is the deepest level and can fill every slot above it. Assembly, part
            // and child part are taken from it whenever they are present. Area, locations, vehicle
            // and asset keep any existing choice.
            if (componentSelect != null) {
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {
                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect = componentSelect.getArea();
                    }
                }

                if (componentSelect.getFirstLocId() != null) {
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select = componentSelect.getFirstLoc();
                    }
                }

                if (componentSelect.getSecondLocId() != null) {
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select = componentSelect.getSecondLoc();
                    }
                }

                if (componentSelect.getThirdLocId() != null) {
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select = componentSelect.getThirdLoc();
                    }
                }

                if (componentSelect.getFourthLocId() != null) {
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select = componentSelect.getFourthLoc();
                    }
                }

                if (componentSelect.getVehicleId() != null) {
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (componentSelect.getVehicle() != null) {
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect = componentSelect.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }

                if (componentSelect.getAssetId() != null) {
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (componentSelect.getAsset() != null) {
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect = componentSelect.getAsset();
                    }
                }

                if (componentSelect.getAssemblyId() != null) {
                    if (componentSelect.getAssembly() != null) {
                        txtAssembly.setText(componentSelect.getAssembly().toString());
                        assemblySelect = componentSelect.getAssembly();
                    }
                }

                if (componentSelect.getAssetPartId() != null) {
                    if (componentSelect.getAssetPart() != null) {
                        txtAssetPart.setText(componentSelect.getAssetPart().toString());
                        assetPartSelect = componentSelect.getAssetPart();
                    }
                }

                if (componentSelect.getAssetPartChildId() != null) {
                    if (componentSelect.getAssetPartChild() != null) {
                        txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                        assetPartChildSelect = componentSelect.getAssetPartChild();
                    }
                }
            }

            // The work center has no ancestors and is only displayed.
            if (workCenterSelect != null) {
                txtWorkCenter.setText(workCenterSelect.toString());
            }

            // validateClearButton only reveals icons; the clearAutocomplete methods do the hiding.
            // configFields then fits the rows and the menu to the area that may just have been
            // filled.
            validateClearButton();
            configFields();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Searches from the deepest chosen level upward: component, child part, part, assembly,
     * vehicle, asset. Only the first one with a non-zero id is fetched, in search mode. For
     * example, with no component, a child part of id 0 and a part of id 12, getAssetPart(12, true)
     * runs. Assemblies, vehicles and components all go through getAsset, whose response carries an
     * asset type id. If no level qualifies, nothing happens.
     */
    private void save() {

        FilterRecyclerView filterRecyclerView = getFilterRecyclerView();

        if (filterRecyclerView.getComponent() != null && filterRecyclerView.getComponent().getId() != 0) {
            getAsset(filterRecyclerView.getComponent().getId(), true);
        } else if (filterRecyclerView.getAssetPartChild() != null && filterRecyclerView.getAssetPartChild().getId() != 0) {
            getAssetPart(filterRecyclerView.getAssetPartChild().getId(), true);
        } else if (filterRecyclerView.getAssetPart() != null && filterRecyclerView.getAssetPart().getId() != 0) {
            getAssetPart(filterRecyclerView.getAssetPart().getId(), true);
        } else if (filterRecyclerView.getAssembly() != null && filterRecyclerView.getAssembly().getId() != 0) {
            getAsset(filterRecyclerView.getAssembly().getId(), true);
        } else if (filterRecyclerView.getVehicle() != null && filterRecyclerView.getVehicle().getId() != 0) {
            getAsset(filterRecyclerView.getVehicle().getId(), true);
        } else if (filterRecyclerView.getAsset() != null && filterRecyclerView.getAsset().getId() != 0) {
            getAsset(filterRecyclerView.getAsset().getId(), true);
        }
    }

    /**
     * Opens GeneralDataSheetFragment for the record that getAsset stored in _asset, passing both
     * its id and the object, through MainActivity.showFragment. _asset must be non-null, so this
     * must follow a successful getAsset.
     */
    @Override
    public void sendData() {
        GeneralDataSheetFragment fragment = new GeneralDataSheetFragment();
        fragment.setAssetId(_asset.getId());
        fragment.setAsset(_asset);
        ((MainActivity) getActivity()).showFragment(fragment, "GeneralDataSheetFragment");
    }

    /**
     * The last record returned by getAsset, kept as a Component whatever its asset type. It is set
     * before getAsset branches on isFilter and is read by sendData and getWorkCentersByAsset.
     */
    private Component _asset;

    /**
     * Builds the tooltip text for one level: the code first, then one label line per attribute,
     * joined with <br/>, with each label followed by its value when present. A missing value
     * leaves the label alone. An unselected level or an unknown type gives an empty string.
     * Utils.stripHtml turns the markup into text for display.
     */
    private String validateTooltip(int type) {
        String text = "";
        switch (type) {
            case LOC1:
                if (locations1Select != null) {
                    if (locations1Select.getCode() != null) {
                        text += locations1Select.getCode();
                    }

                    // The label is appended even when the address is null. For example, code L-01
                    // with no address gives L-01, a line break and the address label on its own.
                    text = text += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations1Select.getAddress() != null) {
                        text = text += " " + locations1Select.getAddress();
                    }
                }

                break;
            case LOC2:
                if (locations2Select != null) {
                    if (locations2Select.getCode() != null) {
                        text += locations2Select.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations2Select.getAddress() != null) {
                        text = text += " " + locations2Select.getAddress();
                    }
                }

                break;
            case LOC3:
                if (locations3Select != null) {
                    if (locations3Select.getCode() != null) {
                        text += locations3Select.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations3Select.getAddress() != null) {
                        text = text += " " + locations3Select.getAddress();
                    }
                }

                break;
            case LOC4:
                if (locations4Select != null) {
                    if (locations4Select.getCode() != null) {
                        text += locations4Select.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations4Select.getAddress() != null) {
                        text = text += " " + locations4Select.getAddress();
                    }
                }

                break;
            // Assets list code, capital, primary and secondary function, model, serial number and
            // physical location. The vehicle and assembly cases below repeat this layout for their
            // own slots.
            case ASSET:

                if (assetSelect != null) {
                    if (assetSelect.getCode() != null) {
                        text += assetSelect.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null) {
                        text = text += " " + assetSelect.getCapital();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null) {
                        text = text += " " + assetSelect.getPrimaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null) {
                        text = text += " " + assetSelect.getSecondaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null) {
                        text = text += " " + assetSelect.getAssetModel();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null) {
                        text = text += " " + assetSelect.getSerialNumber();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null) {
                        text = text += " " + assetSelect.getPhysicalLocation();
                    }
                }

                break;
            case VEHICLE:

                if (vehicleSelect != null) {
                    if (vehicleSelect.getCode() != null) {
                        text += vehicleSelect.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (vehicleSelect.getCapital() != null) {
                        text = text += " " + vehicleSelect.getCapital();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (vehicleSelect.getPrimaryFunction() != null) {
                        text = text += " " + vehicleSelect.getPrimaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (vehicleSelect.getSecondaryFunction() != null) {
                        text = text += " " + vehicleSelect.getSecondaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (vehicleSelect.getAssetModel() != null) {
                        text = text += " " + vehicleSelect.getAssetModel();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (vehicleSelect.getSerialNumber() != null) {
                        text = text += " " + vehicleSelect.getSerialNumber();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (vehicleSelect.getPhysicalLocation() != null) {
                        text = text += " " + vehicleSelect.getPhysicalLocation();
                    }
                }

                break;
            case ASSEMBLY:

                if (assemblySelect != null) {
                    if (assemblySelect.getCode() != null) {
                        text += assemblySelect.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assemblySelect.getCapital() != null) {
                        text = text += " " + assemblySelect.getCapital();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assemblySelect.getPrimaryFunction() != null) {
                        text = text += " " + assemblySelect.getPrimaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assemblySelect.getSecondaryFunction() != null) {
                        text = text += " " + assemblySelect.getSecondaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assemblySelect.getAssetModel() != null) {
                        text = text += " " + assemblySelect.getAssetModel();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assemblySelect.getSerialNumber() != null) {
                        text = text += " " + assemblySelect.getSerialNumber();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assemblySelect.getPhysicalLocation() != null) {
                        text = text += " " + assemblySelect.getPhysicalLocation();
                    }
                }

                break;
            case COMPONENT:

                if (componentSelect != null) {
                    if (componentSelect.getCode() != null) {
                        text += componentSelect.getCode();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (componentSelect.getCapital() != null) {
                        text = text += " " + componentSelect.getCapital();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (componentSelect.getPrimaryFunction() != null) {
                        text = text += " " + componentSelect.getPrimaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (componentSelect.getSecondaryFunction() != null) {
                        text = text += " " + componentSelect.getSecondaryFunction();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (componentSelect.getAssetModel() != null) {
                        text = text += " " + componentSelect.getAssetModel();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (componentSelect.getSerialNumber() != null) {
                        text = text += " " + componentSelect.getSerialNumber();
                    }

                    text = text += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (componentSelect.getPhysicalLocation() != null) {
                        text = text += " " + componentSelect.getPhysicalLocation();
                    }

                    // Components add a replace date, parsed as UTC and reformatted with the
                    // wert_date_formatter pattern.
                    text = text += "<br/>" + context.getString(R.string.wert_title_replace_date);
                    if (componentSelect.getReplaceDate() != null) {
                        text = text += " " + Utils.formatDateFromStringUTC(componentSelect.getReplaceDate(), null, context.getString(R.string.wert_date_formatter));
                    }
                }

                break;
        }

        // Every case, including the empty result, passes through stripHtml.
        return Utils.stripHtml(text);
    }

    /**
     * Checks the search form and flags every failing field rather than stopping at the first, so
     * all errors show at once; focus ends on the last field that failed. Each check needs both
     * non-empty text and a non-null selection. Errors are reset first on the area, the first two
     * locations, the asset and the vehicle.
     */
    private boolean validateFormInput() {
        boolean valid = true;
        txtArea.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtAsset.setError(null);
        txtVehicle.setError(null);

        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            valid = false;
        }

        if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
            txtLoc1.setError(getString(R.string.wert_required_field));
            txtLoc1.requestFocus();
            valid = false;
        }

        if (txtLoc2.getText().toString().isEmpty() || locations2Select == null) {
            txtLoc2.setError(getString(R.string.wert_required_field));
            txtLoc2.requestFocus();
            valid = false;
        }

        // Asset and vehicle are alternatives. The pair fails only when neither has both text and a
        // selection, and then both fields get the error.
        if ((txtAsset.getText().toString().isEmpty() || assetSelect == null)
                && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
            txtAsset.setError(getString(R.string.wert_required_field));
            txtVehicle.setError(getString(R.string.wert_required_field));
            txtAsset.requestFocus();
            valid = false;
        }

        // Passes when no part is chosen at all, or when the component field has text. So a chosen
        // part with an empty component flags both part and component. For example, part set and
        // component blank fails, while part blank and component blank passes.
        if ((txtAssetPart.getText().toString().isEmpty() && assetPartSelect == null)
                || (!txtComponent.getText().toString().isEmpty() && txtComponent != null)) {
            // asset part and component need no error
        } else {
            txtAssetPart.setError(getString(R.string.wert_required_field));
            txtComponent.setError(getString(R.string.wert_required_field));
            txtAssetPart.requestFocus();
            valid = false;
        }

        return valid;
    }

    /**
     * Blanks every text, then the clearAutocomplete methods null each selection and hide its
     * icons. This includes the work center, which the cascades in clearTextView leave alone unless
     * its own icon is used.
     */
    private void clearFields() {
        txtArea.setText("");
        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtVehicle.setText("");
        txtAsset.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");

        clearAutocompleteArea();
        clearAutocompleteLoc1();
        clearAutocompleteLoc2();
        clearAutocompleteLoc3();
        clearAutocompleteLoc4();
        clearAutocompleteAsset();
        clearAutocompleteVehicle();
        clearAutocompleteAssembly();
        clearAutocompleteAssetPart();
        clearAutocompleteAssetPartChild();
        clearAutocompleteComponent();

        txtWorkCenter.setText("");
        clearAutocompleteWorkCenter();
    }

    /**
     * Reveals the clear icon of each chosen level, plus its info icon where one exists; asset
     * parts and the work center have no info icon. It never hides anything.
     */
    private void validateClearButton() {
        if (areaSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_area);
        }

        if (locations1Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc1);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);
        }

        if (locations2Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc2);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);
        }

        if (locations3Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc3);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc3);
        }

        if (locations4Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc4);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc4);
        }

        if (assetSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset);
            Utils.visibleTooltipTextView(view, R.id.tooltip_asset);
        }

        if (vehicleSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_vehicle);
            Utils.visibleTooltipTextView(view, R.id.tooltip_vehicle);
        }

        if (assemblySelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_assembly);
            Utils.visibleTooltipTextView(view, R.id.tooltip_assembly);
        }

        if (assetPartSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part);
        }

        if (assetPartChildSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        }

        if (componentSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_component);
            Utils.visibleTooltipTextView(view, R.id.tooltip_component);
        }

        if (workCenterSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_work_center);
        }
    }

    /**
     * Hides the given clear icon and makes it clear its level plus every level below, deepest
     * first, so no lower selection outlives the one it hangs from. Asset and vehicle are siblings,
     * so clearing one leaves the other. Clearing the area also rebuilds the menu, because the
     * barcode item depends on the area.
     */
    private void clearTextView(int resource) {
        View x = view.findViewById(resource);
        x.setVisibility(View.GONE);

        x.setOnClickListener(l -> {
            switch (resource) {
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
                    break;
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
                    break;
                case R.id.clear_loc4:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    clearAutocompleteAsset();

                    clearAutocompleteLoc4();
                    break;
                // Clearing the asset removes the assembly, both parts and the component but keeps
                // any vehicle; clear_vehicle below mirrors this.
                case R.id.clear_asset:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();

                    clearAutocompleteAsset();
                    break;
                case R.id.clear_vehicle:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();

                    clearAutocompleteVehicle();
                    break;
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
                // The work center stands outside the hierarchy, so its icon clears only itself.
                case R.id.clear_work_center:
                    clearAutocompleteWorkCenter();
                    break;
            }
        });
    }

    /**
     * Each clearAutocomplete method empties its text, nulls its selection and hides its clear
     * icon, and also its info icon where one exists.
     */
    public void clearAutocompleteWorkCenter() {
        txtWorkCenter.setText("");
        workCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_work_center);
    }

    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    /**
     * Location and asset clears also dismiss any open tooltip, since it may describe the record
     * just removed.
     */
    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_loc1);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc1);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_loc2);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_loc3);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_loc4);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc4);
    }

    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }

        Utils.goneClearTextView(view, R.id.clear_asset);
        Utils.goneTooltipTextView(view, R.id.tooltip_asset);
    }

    public void clearAutocompleteVehicle() {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
        Utils.goneTooltipTextView(view, R.id.tooltip_vehicle);
    }

    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
        Utils.goneTooltipTextView(view, R.id.tooltip_assembly);
    }

    /**
     * Parts have no info icon, so only the clear icon is hidden.
     */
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
        Utils.goneTooltipTextView(view, R.id.tooltip_component);
    }

    /**
     * Starts a ZXing scan bound to this fragment, so the result comes back to the onActivityResult
     * of this fragment. The flag is set first so that onActivityResult knows which handler gets
     * the text. QR scans accept only QR codes, in a portrait capture activity; barcode scans
     * accept all formats, in a landscape one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.read_qrcode:
                MivirioLog.i(TAG, "QRCODE");
                // Read QR-CODE
                _isQrCode = true;
                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                integrator.setDesiredBarcodeFormats("QR_CODE");
                integrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integrator.setCameraId(0);
                integrator.setOrientationLocked(true);
                integrator.setBeepEnabled(true);
                integrator.setCaptureActivity(CaptureActivityPortrait.class);
                integrator.initiateScan();
                // Returning true marks the item as handled; other items fall through to the
                // default handling.
                return true;
            case R.id.barcode:
                MivirioLog.i(TAG, "BARCODE");
                // Read BARCODE
                _isQrCode = false;
                IntentIntegrator integratorBar = IntentIntegrator.forFragment(this);
                integratorBar.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
                integratorBar.setPrompt(context.getString(R.string.wert_scan_barcode));
                integratorBar.setCameraId(0);
                integratorBar.setOrientationLocked(true);
                integratorBar.setBeepEnabled(true);
                integratorBar.setCaptureActivity(CaptureActivityLandscape.class);
                integratorBar.initiateScan();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the menu from scratch. menu.clear comes first because configFields and the area
     * clear icon call this again on the same menu, which would otherwise gain duplicate items. The
     * menu and inflater are stored for those calls. Visibility of the first item follows
     * MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE for the selected area, or for no area when none is
     * chosen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        mMenu = menu;
        mMenuInflater = inflater;

        Integer areaId = null;
        if (areaSelect != null) {
            areaId = areaSelect.getId();
        }
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Receives both picker results and scanner results. Picker results are handled only with
     * RESULT_OK and are keyed by request code plus id extra. Each one stores the chosen record and
     * clears the levels below it, leaving fillAutomaticTextRecyclerView to fill the levels above.
     * Scanner results are checked afterwards, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent + "");

        // parseActivityResult returns null unless the request code is the integrator's own, and
        // that is how scan results are told apart from picker results.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {

            // Only the JSON extra replaces areaSelect. Every location level and every asset-side
            // level is cleared, while the area itself is kept.
            if (requestCode == LOC1 && intent.hasExtra("area_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));
                    if (intent.hasExtra("area")) {
                        areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + areaSelect.toString());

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

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // One branch covers all four location pickers, and the first id extra found, checked
            // from first to fourth, decides the level. The JSON extra is parsed when present;
            // otherwise the record is loaded from the local database by id. Levels below the
            // chosen one are cleared and levels above it are kept.
            if (requestCode == LOC2 || requestCode == LOC3 || requestCode == LOC4 || requestCode == 37) {

                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));
                        if (intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations1Select..." + locations1Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();

                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));
                        if (intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations2Select..." + locations2Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();

                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));
                        if (intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations3Select..." + locations3Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();

                        clearAutocompleteLoc4();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));
                        if (intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations4Select..." + locations4Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // The asset type of the returned record picks the slot: ASSET fills assetSelect and
            // drops the vehicle, and VEHICLE does the reverse; any other type changes neither. The
            // assembly, both parts and the component are cleared either way.
            if (requestCode == ASSET && intent.hasExtra("asset_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));
                    if (intent.hasExtra("asset")) {
                        Asset assetOrVehicle = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    } else {
                        Asset assetOrVehicle = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    }

                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Assembly results clear only the parts and the component below them.
            if (requestCode == 73 && intent.hasExtra("assembly_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));
                    if (intent.hasExtra("assembly")) {
                        assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());

                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // The component is the bottom level, so nothing is cleared.
            if (requestCode == COMPONENT && intent.hasExtra("component_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));
                    if (intent.hasExtra("component")) {
                        componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> componentSelect..." + componentSelect.toString());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Code 6 covers both part pickers. A part clears its child and the component; a child
            // clears only the component.
            if (requestCode == 6) {
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));
                        if (intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));
                        if (intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());

                        clearAutocompleteComponent();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            }

            // Work center results touch nothing else in the hierarchy.
            if (requestCode == 99 && intent.hasExtra("work_center_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> WORK_CENTER_ID..." + intent.getExtras().getInt("work_center_id"));
                    if (intent.hasExtra("work_center")) {
                        workCenterSelect = gson.fromJson(intent.getExtras().getString("work_center"), WorkCenter.class);
                    } else {
                        workCenterSelect = databaseHelper.getWorkCenterDao().queryForId(intent.getExtras().getInt("work_center_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> workCenterSelect..." + workCenterSelect.toString());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }

        // A null result means the scan handler did not claim this request, so the framework
        // default runs. Null contents inside a result, as after a cancelled scan, do nothing.
        if (result != null) {
            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                } else {
                    getBarCode(result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Nulls every hierarchy selection and blanks their texts before a scanned record is looked up,
     * so the scanned record and its ancestors replace the old tree instead of merging with it. The
     * work center selection is kept, and clear and info icons are not hidden here.
     */
    private void clearQRCodeFields() {
        MivirioLog.i(TAG, "clearQRCodeFields");
        areaSelect = null;
        locations1Select = null;
        locations2Select = null;
        locations3Select = null;
        locations4Select = null;
        assetSelect = null;
        vehicleSelect = null;
        assemblySelect = null;
        assetPartSelect = null;
        assetPartChildSelect = null;
        componentSelect = null;

        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtAsset.setText("");
        txtVehicle.setText("");
        txtAssembly.setText("");
        txtAssetPart.setText("");
        txtAssetPartChild.setText("");
        txtComponent.setText("");
    }

    /**
     * The QR payload is JSON read into MivirioQrCode, and its table name selects the fetch:
     * "assets", "asset_parts" or "locations". Any other table shows the no-data toast. Invalid
     * JSON, or a payload that yields a null record, ends in the catch with the same toast. Fields
     * are cleared before the switch, so even an unknown table leaves the tree empty.
     */
    public void getQrCode(String qrCode) {
        try {
            MivirioQrCode qrCodeRecord = new Gson().fromJson(qrCode, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrCode);

            clearQRCodeFields();
            switch (qrCodeRecord.getTable()) {
                case "assets":
                    // Scans fetch with isFilter false, so the result only fills the form and does
                    // not open the data sheet by itself.
                    getAsset(qrCodeRecord.getId(), false);
                    break;
                case "asset_parts":
                    getAssetPart(qrCodeRecord.getId(), false);
                    break;
                case "locations":
                    getLocation(qrCodeRecord.getId());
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

    /**
     * The lookup is handed to Utils.getBarCode with a callback. Both outcomes go to
     * populateLogicTree; a failure is passed as null, which shows the no-data toast.
     */
    public void getBarCode(String barCode) {
        try {
            MivirioLog.i("BarCode: ", barCode);

            clearQRCodeFields();

            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object object) {
                    populateLogicTree(object);
                }

                @Override
                public void onFailure(HTTPResponse response) {
                    populateLogicTree(null);
                }
            });
        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the lowercased simple class name of the record; for example, AssetPart becomes
     * assetpart and goes to getAssetPart. Asset, assembly, vehicle and component records are all
     * fetched through getAsset. fillAutomaticTextRecyclerView runs right after the fetch is
     * started, and the fetch callback fills the form again once the record arrives. An
     * unrecognised class starts no fetch.
     */
    public void populateLogicTree(Object objRecord) {

        if (objRecord != null) {

            switch (objRecord.getClass().getSimpleName().toLowerCase()) {
                case "location":
                    getLocation(((Location) objRecord).getId());
                    break;
                case "asset":
                    getAsset(((Asset) objRecord).getId(), false);
                    break;
                case "assembly":
                    getAsset(((Assembly) objRecord).getId(), false);
                    break;
                case "vehicle":
                    getAsset(((Vehicle) objRecord).getId(), false);
                    break;
                case "assetpart":
                    getAssetPart(((AssetPart) objRecord).getId(), false);
                    break;
                case "component":
                    getAsset(((Component) objRecord).getId(), false);
                    break;
            }


            fillAutomaticTextRecyclerView();

        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    // Get data from API
    public void getAsset(int id, boolean isFilter) {
        // Fetches one record by id and stores it according to its asset type. The spinner shows
        // during the request; with no connection a message is shown and nothing is fetched. In
        // search mode the record goes to the data sheet, possibly after getWorkCentersByAsset; in
        // scan mode the form is refilled.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> genericResponsePost) {
                swipeRefreshLayout.setRefreshing(false);

                if (genericResponsePost != null && genericResponsePost.getData() != null) {
                    Component c = genericResponsePost.getData();
                    if (c != null) {
                        MivirioLog.i("QRCODE", c.toString());

                        // Each branch nulls the other three slots, so the fetched record replaces
                        // whichever of asset, vehicle, assembly or component was held before.
                        if (c.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = c;
                            vehicleSelect = null;
                            assemblySelect = null;
                            componentSelect = null;

                        } else if (c.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = c;
                            assemblySelect = null;
                            componentSelect = null;

                        } else if (c.getAssetTypeId() == AssetType.ASSEMBLY) {
                            // An assembly is converted to the Assembly model. If its parent asset
                            // is a vehicle, the parent moves into the vehicle fields, so
                            // fillAutomaticTextRecyclerView puts it in the vehicle slot and clears
                            // the asset slot.
                            Assembly assembly = c.convertToAssembly();

                            if (assembly != null && assembly.getAsset() != null &&
                                    assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                assembly.setVehicle(assembly.getAsset());
                                assembly.setVehicleId(assembly.getAssetId());
                                assembly.setAsset(null);
                                assembly.setAssetId(null);
                            }

                            assetSelect = null;
                            vehicleSelect = null;
                            assemblySelect = assembly;
                            componentSelect = null;

                        } else if (c.getAssetTypeId() == AssetType.COMPONENT) {
                            // Components get the same move of a vehicle parent but stay in the
                            // Component type.
                            if (c != null && c.getAsset() != null &&
                                    c.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                c.setVehicle(c.getAsset());
                                c.setVehicleId(c.getAssetId());
                                c.setAsset(null);
                                c.setAssetId(null);
                            }

                            assetSelect = null;
                            vehicleSelect = null;
                            assemblySelect = null;
                            componentSelect = c;
                        }

                        // _asset takes the record whatever its type, even a type that matches none
                        // of the four branches.
                        _asset = c;

                        // The work-center check runs only when the record has a work center, the
                        // hide-work-center setting is "2" or "4", and the employee of the user has
                        // a work center. Otherwise the sheet opens directly.
                        if(isFilter) {
                            if (_asset.hasWorkCenter() &&
                                    settingKeyHideWorkCenter != null &&
                                    (settingKeyHideWorkCenter.getSettingValue().equals("2") || settingKeyHideWorkCenter.getSettingValue().equals("4")) &&
                                    userLogged.getEmployee() != null &&
                                    userLogged.getEmployee().getWorkCenterId() != null) {
                                getWorkCentersByAsset();
                            } else {
                                sendData();
                            }
                        } else {
                            fillAutomaticTextRecyclerView();
                        }

                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                // A failure stops the spinner and shows an alert built from the HTTP response,
                // keyed "assets".
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "assets", context));
            }
        });
    }

    /**
     * Fetches a location by id and places it by its loc type: fourth, third and second go to their
     * own slots, and any other value goes to the first. fillAutomaticTextRecyclerView then fills
     * its area and parent levels from the embedded objects.
     */
    public void getLocation(int id) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getLocationQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
            @Override
            public void onResponse(GenericResponsePost<Location> genericResponsePost) {
                swipeRefreshLayout.setRefreshing(false);

                if (genericResponsePost != null && genericResponsePost.getData() != null) {
                    Location l = genericResponsePost.getData();
                    if (l != null) {
                        if (l.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = l;
                        } else if (l.getLocType() == Location.THIRD_LOC) {
                            locations3Select = l;
                        } else if (l.getLocType() == Location.SECOND_LOC) {
                            locations2Select = l;
                        } else {
                            locations1Select = l;
                        }

                        fillAutomaticTextRecyclerView();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "locations", context));
            }
        });
    }

    /**
     * Fetches an asset part by id. A vehicle parent is moved from the asset fields to the vehicle
     * fields, as in getAsset. A part that has its own parent part counts as a child and fills
     * assetPartChildSelect; otherwise it fills assetPartSelect. The form is then refilled from the
     * stored part.
     */
    public void getAssetPart(int id, boolean isFilter) {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> genericResponsePost) {
                swipeRefreshLayout.setRefreshing(false);

                if (genericResponsePost != null && genericResponsePost.getData() != null) {
                    AssetPart c = genericResponsePost.getData();
                    if (c != null) {

                        if (c != null && c.getAsset() != null &&
                                c.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                            c.setVehicle(c.getAsset());
                            c.setVehicleId(c.getAssetId());
                            c.setAsset(null);
                            c.setAssetId(null);
                        }

                        if (c.getAssetPart() != null) {
                            assetPartChildSelect = c;
                        } else {
                            assetPartSelect = c;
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
            public void onFailure(HTTPResponse httpResponse) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "asset_parts", context));
            }
        });
    }

    /**
     * Loads the work center ids tied to _asset, sets the enabledToUpdate flag of _asset from them,
     * then opens the sheet. With a non-empty list the flag starts true and turns false when the
     * employee's work center is in the list. For example, ids 3 and 8 with employee work center 8
     * give false, and with 5 give true. A null or empty list leaves the flag as _asset had it.
     */
    private void getWorkCentersByAsset() {
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetWithWorkCenterIds(_asset.getId(), new MivirioCallbacksClass<GenericResponsePost<Asset>>() {
            @Override
            public void onResponse(GenericResponsePost<Asset> genericResponsePost) {
                swipeRefreshLayout.setRefreshing(false);

                if (genericResponsePost != null && genericResponsePost.getData() != null) {
                    Asset a = genericResponsePost.getData();
                    if (a != null) {
                        if (a.getWorkCenterIds() != null && !a.getWorkCenterIds().isEmpty()) {
                            _asset.setEnabledToUpdate(true);
                            for (Integer workCenterId : a.getWorkCenterIds()) {
                                // Objects.equals compares the boxed ids by value, which also
                                // covers a null on either side.
                                if (Objects.equals(workCenterId, userLogged.getEmployee().getWorkCenterId())) {
                                    _asset.setEnabledToUpdate(false);
                                    break;
                                }
                            }
                        }

                        sendData();
                    } else {
                        Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HTTPResponse httpResponse) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, "assets", context));
            }
        });
    }
}
