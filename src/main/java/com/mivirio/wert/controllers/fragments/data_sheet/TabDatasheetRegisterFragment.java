/*
 * Shows and edits one existing record in a form: an asset, vehicle, assembly or component, held in
 * the static _asset. setAsset must run before the view is created, because onCreateView calls
 * setFields to bind widgets and listeners, then checkOnlineMode to adjust visibility, which calls
 * configFields to copy the record into the widgets and the *Select fields. Lookup fields open
 * picker fragments that target this fragment. Their results come back through onActivityResult as
 * JSON extras, are stored in the *Select fields and shown by fillAutomaticTextRecyclerView. Saving
 * writes the widgets back into _asset itself. If a new camera photo is pending, it is first
 * uploaded as multipart, then the record is sent with a PUT after an API sign-in. Camera captures
 * are recompressed on a one-thread executor before afterResize marks them as the pending photo.
 */
package com.mivirio.wert.controllers.fragments.data_sheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.AccountItem;
import com.mivirio.wert.models.AssetClassificationType;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostAccount;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Country;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.Manufacturer;
import com.mivirio.wert.models.ManufacturerModel;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.TechnicalServiceCustomer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewCostCenter;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.RecyclerViewAccountItem;
import com.mivirio.wert.views.recyclers.RecyclerViewAssetClassificationType;
import com.mivirio.wert.views.recyclers.RecyclerViewAssetGroup;
import com.mivirio.wert.views.recyclers.RecyclerViewCostAccount;
import com.mivirio.wert.views.recyclers.RecyclerViewCountry;
import com.mivirio.wert.views.recyclers.RecyclerViewManufacturer;
import com.mivirio.wert.views.recyclers.RecyclerViewManufacturerModel;
import com.mivirio.wert.views.recyclers.RecyclerViewSupplier;
import com.mivirio.wert.views.recyclers.RecyclerViewTechnicalServiceCustomer;
import com.squareup.picasso.Picasso;
import com.tooltip.Tooltip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the project interface through setFields, checkOnlineMode and sendData. Several fields
 * are static: _asset, _assetId, view, swipeRefreshLayout, nameFile, databaseHelper and
 * sessionUser. Every instance of this fragment therefore shares them, and the latest setAsset or
 * onCreateView call wins for all instances.
 */
public class TabDatasheetRegisterFragment extends Fragment implements InterfaceMivirio {

    /**
     * Log tag, also passed as the screen name when the screen is registered for analytics in
     * onCreateView.
     */
    public static final String TAG = "TabDatasheetRegisterFragment";
    /**
     * Turns the JSON string extras that picker fragments return into model objects in
     * onActivityResult.
     */
    Gson gson = new Gson();
    Context context;
    public LinearLayout linearLayoutAddons, linearLayoutRadioGroups, linearLayoutResponsibles;
    private File mediaStorageDir;
    private ProgressDialog dialog;
    private View infoLastLevelView;
    /**
     * Root of the inflated layout. clearTextView, validateClearButton, configFields and the
     * clearAutocomplete methods look up child views through it. It is assigned in onCreateView
     * before setFields runs, because setFields calls clearTextView, which calls view.findViewById.
     */
    private static View view;
    public RadioGroup radioGroupInOperation, radioGroupInPMOC, radioGroupFuelManagement;
    public RadioButton radioInOperationYes, radioInOperationNot, radioInPmocYes, radioInPmocNot, radioFuelYes, radioFuelNot;
    private Tooltip tooltip;
    private ScrollView scrollView;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private Button btnUpdateRegister, btnCancel, btnClearRecord;
    public ImageView photoFile;
    /**
     * The record being edited. checkOnlineMode, configFields, validateTooltip, save, uploadFile
     * and the static getTempFile all read it, so it must be non-null before onCreateView. A
     * successful sendData replaces it with the copy the server returns.
     */
    private static Component _asset;
    /**
     * Type-specific id chosen by setAssetId; it is not read anywhere in this class.
     */
    private static Integer _assetId;
    /**
     * Asset type codes compared with getAssetTypeId in the switch statements of setAssetId and
     * validateTooltip.
     */
    private static final int ASSET = 1, VEHICLE = 2, ASSEMBLY = 3, COMPONENT = 4;
    public TableRow tableRowFuelManagement, tableRowTitleFuelManagement;
    public EditText
            editCode,
            editDescription,
            editValue,
            editCapital,
            editSerialNumber,
            editPhysicalLocation,
            editLineProcess,
            editPrimeFunction,
            editSecondaryFunction,
            editPotency,
            editVoltage,
            editEletricCurrent,
            editWeight;
    public TextView
            txtTitleLastLevel,
            txtLastLevel,
            txtManufacturerModel,
            txtCountryOrigin,
            txtManufacturer,
            txtAssetClassification,
            txtTechnicalServiceCustomer,
            txtSupplier,
            txtCostCenter,
            txtCostAccount,
            txtAccountItem,
            txtAssetGroup,
            txtMechanicalResponsible,
            txtElectricianResponsible;
    public TextView
            textInstallDate,
            textManufacturingDate,
            textWarrantyExpiration,
            textExpectedReplaceDate;
    /**
     * Backing values for the four date pickers. setFields defaults each null one to now.
     * configFields replaces a value when the record has that date, and openDateTimePicker replaces
     * it when the user picks one. save prints a value only when its TextView is not empty.
     */
    private DateTime
            installDate = null,
            manufacturingDate = null,
            expectedReplaceDate = null,
            warrantyExpirationDate = null;
    /**
     * Current lookup selections, one per picker; null means nothing chosen. save copies an id only
     * from a non-null selection. Because save writes into _asset, a selection that is cleared
     * leaves whatever id _asset already carried.
     */
    private ManufacturerModel manufacturerModelSelect = null;
    private Country countryOriginSelect = null;
    private Manufacturer manufacturerSelect = null;
    private AssetClassificationType assetClassificationSelect = null;
    private TechnicalServiceCustomer technicalServiceCustomerSelect = null;
    private Supplier supplierSelect = null;
    private CostCenter costCenterSelect = null;
    private CostAccount costAccountSelect = null;
    private AccountItem accountItemSelect = null;
    private AssetGroup assetGroupSelect = null;
    private Employee mechanicalResponsibleSelect = null;
    private Employee electricianSelect = null;
    private static Uri nameFile;
    /**
     * Record that save fills and sendData PUTs. save points it at _asset, so the edits go into the
     * shared record object itself. clearFields replaces it with an empty Component.
     */
    private Component newRecord = new Component();
    /**
     * Local photo waiting to be uploaded. A non-empty getPhoto path makes save call uploadFile
     * before sendData. It is reset to an empty Component after a successful upload or a successful
     * save.
     */
    private Component recordPhoto = new Component();
    /**
     * Single worker thread, so photo recompressions run one at a time and off the UI thread. It is
     * shut down in onDestroy.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(1);
    /**
     * Area id of the record, used as the scope for settings lookups. It stays null when the record
     * has no area.
     */
    Integer areaConfig = null;
    /**
     * Setting whose value "1" or "2" makes checkOnlineMode hide the fuel-management rows.
     */
    Setting settingKeyHideFuelManagement = null;
    static DatabaseHelper databaseHelper;
    private static SessionUser sessionUser;

    public TabDatasheetRegisterFragment() {

    }

    /**
     * Stores the record in the static field shared by all instances. Call it before the fragment's
     * view is created, because checkOnlineMode dereferences _asset.
     */
    public void setAsset(Component asset) {
        _asset = asset;
    }

    /**
     * Chooses the id that matches the record's type. For example, type 2 (VEHICLE) takes
     * getVehicleId. Type 4 (COMPONENT) and any unknown type fall to the default, getId.
     * getAssetTypeId is unboxed for the switch, so a null type throws a NullPointerException.
     */
    public void setAssetId() {

        switch (_asset.getAssetTypeId()) {
            case ASSET:
                _assetId = _asset.getAssetId();
                break;
            case VEHICLE:
                _assetId = _asset.getVehicleId();
                break;
            case ASSEMBLY:
                _assetId = _asset.getAssemblyId();
                break;
            default:
                _assetId = _asset.getId();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreate>>>>");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stops the executor from accepting new work; resize tasks already submitted still run to
        // completion.
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MivirioLog.i(TAG, "onCreateView");

        // Inflates into the static view before setFields, which needs it through clearTextView.
        view = inflater.inflate(R.layout.fragment_tab_datasheet_register, container, false);
        // Registers this screen with the analytics helper under TAG and the layout path.
        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/fragment_tab_datasheet_register");
        context = this.getActivity();
        // Opens the local database helper, then reads the signed-in user, which checkOnlineMode
        // and both network calls need.
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        // The order matters: setFields binds widgets, checkOnlineMode and configFields write into
        // them, and prepareRecyclerView attaches the picker listeners to the bound TextViews.
        setFields(view);
        // Gives the dialog field a non-null value before sendData or uploadFile replace it with a
        // shown progress dialog.
        this.dialog = new ProgressDialog(context);
        checkOnlineMode();
        prepareRecyclerView();

        return view;
    }

    /**
     * Binds every widget and wires the button, photo, tooltip and scroll listeners. The host
     * activity must be MainActivity, otherwise the cast throws a ClassCastException. context must
     * already be set, because the button text and clearTextView depend on it.
     */
    @Override
    public void setFields(View v) {
        MainActivity ma = (MainActivity) this.getActivity();
        ma.setBackgroundColorButton(v);

        linearLayoutAddons = (LinearLayout) v.findViewById(R.id.linear_layout_addons);
        linearLayoutRadioGroups = (LinearLayout) v.findViewById(R.id.linear_layout_radios);
        linearLayoutResponsibles = (LinearLayout) v.findViewById(R.id.linear_layout_responsibles);
        tableRowTitleFuelManagement = (TableRow) v.findViewById(R.id.table_row_title_fuel_management);
        tableRowFuelManagement = (TableRow) v.findViewById(R.id.table_row_fuel_management);
        txtTitleLastLevel = (TextView) v.findViewById(R.id.txt_title_last_level);
        txtLastLevel = (TextView) v.findViewById(R.id.txt_last_level);
        photoFile = (ImageView) v.findViewById(R.id.photo_file);
        editCode = (EditText) v.findViewById(R.id.editCode);
        editDescription = (EditText) v.findViewById(R.id.editDescription);
        txtManufacturerModel = (TextView) v.findViewById(R.id.txtManufacturerModel);
        // Each clearTextView call hides one clear icon and wires it to empty its TextView and drop
        // the matching selection.
        clearTextView(R.id.clear_manufacturer_model);
        editValue = (EditText) v.findViewById(R.id.editValue);
        txtCountryOrigin = (TextView) v.findViewById(R.id.txtCountryOrigin);
        clearTextView(R.id.clear_country_origin);
        txtManufacturer = (TextView) v.findViewById(R.id.txtManufacturer);
        clearTextView(R.id.clear_manufacturer);
        txtAssetClassification = (TextView) v.findViewById(R.id.txtAssetClassification);
        clearTextView(R.id.clear_asset_classification);
        textInstallDate = (TextView) v.findViewById(R.id.textInstallDate);
        textManufacturingDate = (TextView) v.findViewById(R.id.textManufacturingDate);
        textWarrantyExpiration = (TextView) v.findViewById(R.id.textWarrantyExpiration);
        txtTechnicalServiceCustomer = (TextView) v.findViewById(R.id.txtTechnicalServiceCustomer);
        clearTextView(R.id.clear_technical_service_customer);
        txtSupplier = (TextView) v.findViewById(R.id.txtSupplier);
        clearTextView(R.id.clear_supplier);
        editCapital = (EditText) v.findViewById(R.id.editCapital);
        editSerialNumber = (EditText) v.findViewById(R.id.editSerialNumber);
        editPhysicalLocation = (EditText) v.findViewById(R.id.editPhysicalLocation);
        editLineProcess = (EditText) v.findViewById(R.id.editLineProcess);
        editPrimeFunction = (EditText) v.findViewById(R.id.editPrimeFunction);
        editSecondaryFunction = (EditText) v.findViewById(R.id.editSecondaryFunction);
        editPotency = (EditText) v.findViewById(R.id.editPotency);
        editVoltage = (EditText) v.findViewById(R.id.editVoltage);
        editEletricCurrent = (EditText) v.findViewById(R.id.editEletricCurrent);
        editWeight = (EditText) v.findViewById(R.id.editWeight);
        txtCostCenter = (TextView) v.findViewById(R.id.txtCostCenter);
        clearTextView(R.id.clear_cost_center);
        txtCostAccount = (TextView) v.findViewById(R.id.txtCostAccount);
        clearTextView(R.id.clear_cost_account);
        txtAccountItem = (TextView) v.findViewById(R.id.txtAccountItem);
        clearTextView(R.id.clear_account_item);
        radioGroupInOperation = (RadioGroup) v.findViewById(R.id.groupInOperation);
        radioInOperationYes = (RadioButton) v.findViewById(R.id.radioInOperationYes);
        radioInOperationNot = (RadioButton) v.findViewById(R.id.radioInOperationNot);
        txtAssetGroup = (TextView) v.findViewById(R.id.txtAssetGroup);
        clearTextView(R.id.clear_asset_group);
        radioGroupInPMOC = (RadioGroup) v.findViewById(R.id.groupInPMOC);
        radioInPmocYes = (RadioButton) v.findViewById(R.id.radioInPmocYes);
        radioInPmocNot = (RadioButton) v.findViewById(R.id.radioInPmocNot);
        radioGroupFuelManagement = (RadioGroup) v.findViewById(R.id.groupFuelManagement);
        radioFuelYes = (RadioButton) v.findViewById(R.id.radioFuelYes);
        radioFuelNot = (RadioButton) v.findViewById(R.id.radioFuelNot);
        txtMechanicalResponsible = (TextView) v.findViewById(R.id.txtMechanicalResponsible);
        clearTextView(R.id.clear_mechanical_responsible);
        txtElectricianResponsible = (TextView) v.findViewById(R.id.txtElectricianResponsible);
        clearTextView(R.id.clear_electrician_responsible);
        textExpectedReplaceDate = (TextView) v.findViewById(R.id.textExpectedReplaceDate);
        btnUpdateRegister = (Button) v.findViewById(R.id.btn_new_record_save);
        btnCancel = (Button) v.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = (Button) v.findViewById(R.id.btn_clear_record);
        // The same layout serves here as an edit form: the save button is relabelled and the
        // clear-record button is shown.
        btnUpdateRegister.setText(context.getString(R.string.wert_save));
        btnClearRecord.setVisibility(View.VISIBLE);

        // Defaults each unset date to now, so the pickers and save never print a null DateTime.
        // configFields overwrites the defaults for dates the record has. On view recreation, the
        // instance keeps dates set earlier.
        if (installDate == null) {
            installDate = DateTime.now();
        }
        if (manufacturingDate == null) {
            manufacturingDate = DateTime.now();
        }
        if (expectedReplaceDate == null) {
            expectedReplaceDate = DateTime.now();
        }
        if (warrantyExpirationDate == null) {
            warrantyExpirationDate = DateTime.now();
        }

        infoLastLevelView = v.findViewById(R.id.tooltip_last_level);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view_tab_data_register);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only stops the spinner at once; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        // The info icon starts hidden; configFields later passes its id to
        // Utils.visibleTooltipTextView.
        infoLastLevelView.setVisibility(View.GONE);

        // Toggles the tooltip. When none exists or the current one is not showing, a new one is
        // built from validateTooltip's text above the icon; otherwise the open one is dismissed.
        infoLastLevelView.setOnClickListener( tooltipView -> {
            if (tooltip == null || (tooltip != null && !tooltip.isShowing())) {
                tooltip = Utils.createTooltip(context, tooltipView, validateTooltip(), Gravity.TOP);
            } else {
                tooltip.dismiss();
            }
        });
        // Any scroll dismisses an open tooltip, so it does not stay anchored over content that has
        // moved.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null) {
                tooltip.dismiss();
            }
        });
        // Connectivity is checked before validation, and save runs only when both pass. sendData
        // checks connectivity again after it shows its dialog.
        btnUpdateRegister.setOnClickListener(btnSave -> {
            Utils.hideKeyboardView(context, btnSave);
            if (Utils.isConnected(context)) {
                if (validateFormInput()) {
                    save();
                }
            } else {
                Utils.msgInternetChecks(context);
            }
        });

        // Cancel leaves the screen through onNewRecordCancel, then hides the keyboard.
        btnCancel.setOnClickListener(btnNewRecordCancel -> {
            onNewRecordCancel();
            Utils.hideKeyboardView(context, btnNewRecordCancel);
        });

        // Clear does not just blank the form: clearFields ends by calling configFields, which puts
        // back every value the record still has.
        btnClearRecord.setOnClickListener(btnClearRecord -> {
            clearFields();
            Utils.hideKeyboardView(context, btnClearRecord);
        });

        // Tapping the photo starts a camera capture whose result returns to onActivityResult.
        photoFile.setOnClickListener(img -> {
            Utils.hideKeyboardView(context, img);
            dispatchTakePictureIntent();
        });
    }

    /**
     * Adjusts the form to the record and its settings, then fills it. Assemblies hide the add-ons,
     * radio groups and responsibles sections. A lite-mode setting hides fuel management, and a
     * user tied to a manufacturer cannot change the manufacturer. When isEnabledToUpdate is true,
     * save, cancel and the photo tap are turned off. Both branches end in configFields.
     */
    @Override
    public void checkOnlineMode() {

        // Also set again in validateTooltip. It stays null when the record has no area, and the
        // settings lookups then receive null.
        if (_asset.getArea() != null) {
            areaConfig = _asset.getArea().getId();
        }

        // Integer.equals against the AssetType constant, so a null getAssetTypeId throws a
        // NullPointerException here.
        if (_asset.getAssetTypeId().equals(AssetType.ASSEMBLY)) {

            linearLayoutAddons.setVisibility(View.GONE);
            linearLayoutRadioGroups.setVisibility(View.GONE);
            linearLayoutResponsibles.setVisibility(View.GONE);

        } else {

            linearLayoutAddons.setVisibility(View.VISIBLE);
            linearLayoutRadioGroups.setVisibility(View.VISIBLE);
            linearLayoutResponsibles.setVisibility(View.VISIBLE);

        }

        // Reads the setting scoped to the record's area from the local database.
        settingKeyHideFuelManagement = MivirioDao.getSettingByKey(databaseHelper, Setting.TURN_ON_MIVIRIO_LITE, areaConfig);

        // Only the values "1" and "2" hide the two fuel rows. A missing setting or any other value
        // leaves them as the layout defines them.
        if (settingKeyHideFuelManagement != null && (settingKeyHideFuelManagement.getSettingValue().equals("1") || settingKeyHideFuelManagement.getSettingValue().equals("2"))) {
            tableRowTitleFuelManagement.setVisibility(View.GONE);
            tableRowFuelManagement.setVisibility(View.GONE);
        }

        // A session user bound to a manufacturer gets a disabled manufacturer field, so that
        // picker cannot be opened.
        if(sessionUser.getManufacturerId() != null) {
            txtManufacturer.setEnabled(false);
        }

        // When true, the save and cancel buttons are hidden and the photo cannot be tapped, so the
        // form can be viewed but not sent from here.
        if (_asset.isEnabledToUpdate()) {

            btnUpdateRegister.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            photoFile.setEnabled(false);
            configFields();

        } else {

            configFields();
        }
    }

    /**
     * Copies _asset into the widgets and the *Select fields. Code and description are always
     * written; every other field is written only when the record has a value. A field the record
     * lacks therefore keeps its current text, which clearFields relies on after blanking the form.
     */
    private void configFields() {
        // Record dates are stored as yyyy-MM-dd strings. Each one is shown reformatted with the
        // wert_date_formatter pattern and parsed into a DateTime at the start of that day.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Picasso loads the photo asynchronously from the stored path or URL and shows the
        // placeholder drawable if loading fails.
        if (_asset.getPhoto() != null && !_asset.getPhoto().isEmpty()) {

            Picasso.get().load(_asset.getPhoto()).error(R.drawable.ic_action_picture).into(photoFile);

        }

        // The heading over the record name depends on the type; vehicle, assembly and component
        // have their own labels, and any other type uses the asset label.
        if (_asset.getAssetTypeId().equals(AssetType.COMPONENT)) {

            txtTitleLastLevel.setText(context.getString(R.string.wert_component));

        } else if (_asset.getAssetTypeId().equals(AssetType.ASSEMBLY)) {

            txtTitleLastLevel.setText(context.getString(R.string.wert_title_assembly));

        } else if (_asset.getAssetTypeId().equals(AssetType.VEHICLE)) {

            txtTitleLastLevel.setText(context.getString(R.string.wert_title_vehicle));

        } else {

            txtTitleLastLevel.setText(context.getString(R.string.wert_title_asset));

        }

        // Shows the record's toString as the name the tooltip explains.
        txtLastLevel.setText(_asset.toString());

        // Makes the info icon hidden in setFields visible, so its tooltip can be opened.
        Utils.visibleTooltipTextView(view, R.id.tooltip_last_level);

        editCode.setText(_asset.getCode());
        editDescription.setText(_asset.getDescription());
        if (_asset.getInstallationDate() != null) {
            // Display text and backing DateTime are set together, so save prints the same day that
            // is shown unless the user picks another.
            textInstallDate.setText(Utils.formatDateFromString(_asset.getInstallationDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            installDate = dtf.parseDateTime(_asset.getInstallationDate());
        }
        if (_asset.getManufacturerModel() != null) {
            manufacturerModelSelect = _asset.getManufacturerModel();
            txtManufacturerModel.setText(_asset.getManufacturerModel().toString());
        }
        if (_asset.getValue() != null) {
            // value is numeric on the record and shown through its toString; save parses it back
            // with Float.parseFloat.
            editValue.setText(_asset.getValue().toString());
        }
        if (_asset.getCountry() != null) {
            countryOriginSelect = _asset.getCountry();
            txtCountryOrigin.setText(_asset.getCountry().toString());
        }
        if (_asset.getManufacturer() != null) {
            manufacturerSelect = _asset.getManufacturer();
            txtManufacturer.setText(_asset.getManufacturer().toString());
        }
        if (_asset.getAssetClassificationType() != null) {
            assetClassificationSelect = _asset.getAssetClassificationType();
            txtAssetClassification.setText(_asset.getAssetClassificationType().toString());
        }
        if (_asset.getManufacturingDate() != null) {
            textManufacturingDate.setText(Utils.formatDateFromString(_asset.getManufacturingDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            manufacturingDate = dtf.parseDateTime(_asset.getManufacturingDate());
        }
        if (_asset.getWarrantyDate() != null) {
            textWarrantyExpiration.setText(Utils.formatDateFromString(_asset.getWarrantyDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            warrantyExpirationDate = dtf.parseDateTime(_asset.getWarrantyDate());
        }
        if (_asset.getTechnicalServiceCustomer() != null) {
            technicalServiceCustomerSelect = _asset.getTechnicalServiceCustomer();
            txtTechnicalServiceCustomer.setText(_asset.getTechnicalServiceCustomer().toString());
        }
        if (_asset.getSupplier() != null) {
            supplierSelect = _asset.getSupplier();
            txtSupplier.setText(_asset.getSupplier().toString());
        }
        if (_asset.getCapital() != null) {
            editCapital.setText(_asset.getCapital());
        }
        if (_asset.getSerialNumber() != null) {
            editSerialNumber.setText(_asset.getSerialNumber());
        }
        if (_asset.getPhysicalLocation() != null) {
            editPhysicalLocation.setText(_asset.getPhysicalLocation());
        }
        if (_asset.getProcess() != null) {
            editLineProcess.setText(_asset.getProcess());
        }
        if (_asset.getPrimaryFunction() != null) {
            editPrimeFunction.setText(_asset.getPrimaryFunction());
        }
        if (_asset.getSecondaryFunction() != null) {
            editSecondaryFunction.setText(_asset.getSecondaryFunction());
        }
        // Power, voltage, ampere and weight also skip empty strings. The plain text fields above
        // are written even when empty.
        if (_asset.getPower() != null && !TextUtils.isEmpty(_asset.getPower())) {
            editPotency.setText(_asset.getPower());
        }
        if (_asset.getVoltage() != null && !TextUtils.isEmpty(_asset.getVoltage())) {
            editVoltage.setText(_asset.getVoltage());
        }
        if (_asset.getAmpere() != null && !TextUtils.isEmpty(_asset.getAmpere())) {
            editEletricCurrent.setText(_asset.getAmpere());
        }
        if (_asset.getAssetWeight() != null && !TextUtils.isEmpty(_asset.getAssetWeight())) {
            editWeight.setText(_asset.getAssetWeight());
        }
        if (_asset.getCostCenter() != null) {
            costCenterSelect = _asset.getCostCenter();
            txtCostCenter.setText(_asset.getCostCenter().toString());
        }
        if (_asset.getCostAccount() != null) {
            costAccountSelect = _asset.getCostAccount();
            txtCostAccount.setText(_asset.getCostAccount().toString());
        }
        if (_asset.getAccountItem() != null) {
            accountItemSelect = _asset.getAccountItem();
            txtAccountItem.setText(_asset.getAccountItem().toString());
        }
        // Each yes/no pair always gets one button checked, so save reads a definite answer from
        // every group.
        if (_asset.isActive()) {
            radioInOperationYes.setChecked(true);
        } else {
            radioInOperationNot.setChecked(true);
        }
        if (_asset.isPmoc()) {
            radioInPmocYes.setChecked(true);
        } else {
            radioInPmocNot.setChecked(true);
        }
        if (_asset.isDoFuelManagement()) {
            radioFuelYes.setChecked(true);
        } else {
            radioFuelNot.setChecked(true);
        }
        if (_asset.getAssetGroup() != null) {
            assetGroupSelect = _asset.getAssetGroup();
            txtAssetGroup.setText(_asset.getAssetGroup().toString());
        }
        if (_asset.getMechanicResponsible() != null) {
            mechanicalResponsibleSelect = _asset.getMechanicResponsible();
            txtMechanicalResponsible.setText(_asset.getMechanicResponsible().toString());
        }
        if (_asset.getElectricResponsible() != null) {
            electricianSelect = _asset.getElectricResponsible();
            txtElectricianResponsible.setText(_asset.getElectricResponsible().toString());
        }
        if (_asset.getReplaceDate() != null) {
            textExpectedReplaceDate.setText(Utils.formatDateFromString(_asset.getReplaceDate(), "yyyy-MM-dd",
                    context.getString(R.string.wert_date_formatter)));
            expectedReplaceDate = dtf.parseDateTime(_asset.getReplaceDate());
        }
    }

    /**
     * Checks the four required fields: code, description, cost center and asset group. The last
     * two need both visible text and a selection object. Every failing field shows the
     * required-field error. Focus ends on the last failing field in that order; for example, an
     * empty code and an empty asset group leave focus on the asset group. Returns false if any
     * check failed.
     */
    private boolean validateFormInput() {
        // Clears earlier errors first, so a field that is now filled does not keep its old
        // message.
        editDescription.setError(null);
        editCode.setError(null);
        txtCostCenter.setError(null);
        txtAssetGroup.setError(null);

        boolean valid = true;
        if (editCode.getText().toString().isEmpty()) {
            editCode.setError(getString(R.string.wert_required_field));
            valid = false;
            editCode.requestFocus();
        }

        if (editDescription.getText().toString().isEmpty()) {
            editDescription.setError(getString(R.string.wert_required_field));
            valid = false;
            editDescription.requestFocus();
        }

        if (txtCostCenter.getText().toString().isEmpty() || costCenterSelect == null) {
            txtCostCenter.setError(getString(R.string.wert_required_field));
            valid = false;
            txtCostCenter.requestFocus();
        }

        if (txtAssetGroup.getText().toString().isEmpty() || assetGroupSelect == null) {
            txtAssetGroup.setError(getString(R.string.wert_required_field));
            valid = false;
            txtAssetGroup.requestFocus();
        }

        return valid;
    }

    /**
     * Writes the form into the record and sends it. newRecord is made the same object as _asset,
     * so the edits change the shared record at once, even if the request later fails. Non-empty
     * texts and non-null selections are copied, and radio groups always are. A pending local photo
     * goes through uploadFile, which calls sendData after it succeeds. Otherwise sendData is
     * called directly.
     */
    private void save() {

        newRecord = _asset;

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");

        newRecord.setCode(editCode.getText().toString());
        newRecord.setDescription(editDescription.getText().toString());

        // Each date is written only when its TextView shows text. It is printed in yyyy-MM-dd form
        // from the backing DateTime, whose time of day is dropped.
        if (!textInstallDate.getText().toString().isEmpty()) {
            newRecord.setInstallationDate(dtf.print(installDate));
        }
        if (manufacturerModelSelect != null) {
            newRecord.setManufacturerModelId(manufacturerModelSelect.getId());
        }
        if (!editValue.getText().toString().isEmpty()) {
            // The text must parse as a float with a dot separator; for example, "12.5" becomes
            // 12.5f. Text such as "12,5" throws a NumberFormatException that is not caught here.
            newRecord.setValue(Float.parseFloat(editValue.getText().toString()));
        }
        if (countryOriginSelect != null) {
            newRecord.setCountryId(countryOriginSelect.getId());
        }
        if (manufacturerSelect != null) {
            newRecord.setManufacturerId(manufacturerSelect.getId());
        }
        if (assetClassificationSelect != null) {
            newRecord.setAssetClassificationTypeId(assetClassificationSelect.getId());
        }
        if (!textManufacturingDate.getText().toString().isEmpty()) {
            newRecord.setManufacturingDate(dtf.print(manufacturingDate));
        }
        if (!textWarrantyExpiration.getText().toString().isEmpty()) {
            newRecord.setWarrantyDate(dtf.print(warrantyExpirationDate));
        }
        if (technicalServiceCustomerSelect != null) {
            newRecord.setTechnicalServiceCustomerId(technicalServiceCustomerSelect.getId());
        }
        if (supplierSelect != null) {
            newRecord.setSupplierId(supplierSelect.getId());
        }
        if (!editCapital.getText().toString().isEmpty()) {
            newRecord.setCapital(editCapital.getText().toString());
        }
        if (!editSerialNumber.getText().toString().isEmpty()) {
            newRecord.setSerialNumber(editSerialNumber.getText().toString());
        }
        if (!editPhysicalLocation.getText().toString().isEmpty()) {
            newRecord.setPhysicalLocation(editPhysicalLocation.getText().toString());
        }
        if (!editLineProcess.getText().toString().isEmpty()) {
            newRecord.setProcess(editLineProcess.getText().toString());
        }
        if (!editPrimeFunction.getText().toString().isEmpty()) {
            newRecord.setPrimaryFunction(editPrimeFunction.getText().toString());
        }
        if (!editSecondaryFunction.getText().toString().isEmpty()) {
            newRecord.setSecondaryFunction(editSecondaryFunction.getText().toString());
        }
        if (!editPotency.getText().toString().isEmpty()) {
            newRecord.setPower(editPotency.getText().toString());
        }
        if (!editVoltage.getText().toString().isEmpty()) {
            newRecord.setVoltage(editVoltage.getText().toString());
        }
        if (!editEletricCurrent.getText().toString().isEmpty()) {
            newRecord.setAmpere(editEletricCurrent.getText().toString());
        }
        if (!editWeight.getText().toString().isEmpty()) {
            newRecord.setAssetWeight(editWeight.getText().toString());
        }
        if (costCenterSelect != null) {
            newRecord.setCostCenterId(costCenterSelect.getId());
        }
        if (costAccountSelect != null) {
            newRecord.setCostAccountId(costAccountSelect.getId());
        }
        if (accountItemSelect != null) {
            newRecord.setAccountItemId(accountItemSelect.getId());
        }
        if (assetGroupSelect != null) {
            newRecord.setAssetGroupId(assetGroupSelect.getId());
        }

        // A yes button checked gives true. The other button, or no button (id -1), gives false.
        newRecord.setActive((radioGroupInOperation.getCheckedRadioButtonId() == R.id.radioInOperationYes) ? true : false);
        newRecord.setPmoc((radioGroupInPMOC.getCheckedRadioButtonId() == R.id.radioInPmocYes) ? true : false);
        newRecord.setDoFuelManagement((radioGroupFuelManagement.getCheckedRadioButtonId() == R.id.radioFuelYes) ? true : false);

        if (mechanicalResponsibleSelect != null) {
            newRecord.setMechanicResponsibleId(mechanicalResponsibleSelect.getId());
        }
        if (electricianSelect != null) {
            newRecord.setElectricResponsibleId(electricianSelect.getId());
        }
        if (!textExpectedReplaceDate.getText().toString().isEmpty()) {
            newRecord.setReplaceDate(dtf.print(expectedReplaceDate));
        }

        // Three cases. A pending local photo goes to uploadFile. A record that carries a stored
        // photo has its four photo fields nulled, so the PUT carries no photo data. A record with
        // no photo at all is sent as it is.
        if ((recordPhoto.getPhoto() != null && !recordPhoto.getPhoto().isEmpty()) || (newRecord.getPhoto() != null && !newRecord.getPhoto().isEmpty())) {

            if ((recordPhoto.getPhoto() != null && !recordPhoto.getPhoto().isEmpty())) {
                uploadFile();
            } else {
                newRecord.setPhoto(null);
                newRecord.setPhotoContentType(null);
                newRecord.setPhotoFileName(null);
                newRecord.setPhotoFileSize(null);
                sendData();
            }

        } else {
            sendData();
        }
    }

    /**
     * Sends newRecord with a PUT after a fresh sign-in, behind a progress dialog. A response with
     * non-empty meta errors shows them in an error dialog. Any other response replaces _asset with
     * the returned record, clears the pending photo and shows a success toast; the widgets are not
     * refilled. A sign-in that returns false dismisses the dialog without a message.
     */
    @Override
    public void sendData() {
        MivirioLog.v(TAG, "sendData");

        // Shown before the connectivity check, so the offline branch must dismiss it again before
        // returning.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            Utils.dialogDismiss(dialog);
            return;
        }

        // Login data from the session user are set on the client singleton before every sign-in,
        // and the request is made only after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendAssetPut(newRecord, new MivirioCallbacksClass<Component>() {
                        @Override
                        public void onResponse(Component asset) {
                            Utils.dialogDismiss(dialog);
                            // An error is shown whenever the meta-errors string is present and not
                            // empty; a null or empty value counts as success.
                            if (asset.getMetaErrors() != null && (asset.getMetaErrors() == null || !asset.getMetaErrors().equals(""))) {
                                Utils.createDialog(context, context.getString(R.string.wert_error),
                                        asset.getMetaErrors(),
                                        context.getString(R.string.wert_ok),
                                        null
                                );
                            } else {
                                try {
                                    // Later saves build on the server's copy of the record.
                                    // recordPhoto is reset, so a photo that was uploaded is not
                                    // uploaded again.
                                    _asset = asset;
                                    recordPhoto = new Component();
                                    Toast.makeText(context, context.getString(R.string.wert_successfully_saved),
                                            Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                        }
                    });

                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));

            }
        });
    }

    /**
     * Builds the tooltip text for the record's place in the hierarchy. The lines are joined with
     * <br/>: code, first and second location, then third and fourth locations only when the area's
     * settings require them. Components also list asset, vehicle and assembly; assemblies list
     * asset and vehicle; assets and vehicles stop after the locations; any other type gives an
     * empty string. For example, an asset with code A1 and only a first location gives "A1", the
     * loc-1 label with that location, and the bare loc-2 label. The result goes through
     * Utils.stripHtml.
     */
    private String validateTooltip() {

        String lastLevel = "";
        // Unboxed to int for the switch; a null asset type throws a NullPointerException here.
        int id = _asset.getAssetTypeId();

        // Refreshes the area scope so the location settings checked below match the current
        // record.
        if (_asset.getArea() != null) {
            areaConfig = _asset.getArea().getId();
        }

        switch (id) {
            case COMPONENT:
                lastLevel = "";
                if (_asset.getCode() != null) {
                    lastLevel += _asset.getCode();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_1);
                if (_asset.getFirstLoc() != null) {
                    lastLevel += " " + _asset.getFirstLoc().toString();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_2);
                if (_asset.getSecondLoc() != null) {
                    lastLevel += " " + _asset.getSecondLoc().toString();
                }

                // Each optional location line depends on its own required-key setting, so a third
                // location can be shown without a fourth, and the reverse.
                if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_3);
                    if (_asset.getThirdLoc() != null) {
                        lastLevel += " " + _asset.getThirdLoc().toString();
                    }
                }

                if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_4);
                    if (_asset.getFourthLoc() != null) {
                        lastLevel += " " + _asset.getFourthLoc().toString();
                    }
                }

                lastLevel += "<br/>" + context.getString(R.string.wert_title_asset);
                if (_asset.getAsset() != null) {
                    lastLevel += " " + _asset.getAsset().toString();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_vehicle);
                if (_asset.getVehicle() != null) {
                    lastLevel += " " + _asset.getVehicle().toString();
                }

                lastLevel += "<br/>" + context.getString(R.string.wert_title_assembly);
                if (_asset.getAssembly() != null) {
                    lastLevel += " " + _asset.getAssembly().toString();
                }

                break;

            case ASSEMBLY:
                lastLevel = "";
                if (_asset.getCode() != null) {
                    lastLevel += _asset.getCode();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_1);
                if (_asset.getFirstLoc() != null) {
                    lastLevel += " " + _asset.getFirstLoc().toString();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_2);
                if (_asset.getSecondLoc() != null) {
                    lastLevel += " " + _asset.getSecondLoc().toString();
                }

                if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_3);
                    if (_asset.getThirdLoc() != null) {
                        lastLevel += " " + _asset.getThirdLoc().toString();
                    }
                }

                if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_4);
                    if (_asset.getFourthLoc() != null) {
                        lastLevel += " " + _asset.getFourthLoc().toString();
                    }
                }

                lastLevel += "<br/>" + context.getString(R.string.wert_title_asset);
                if (_asset.getAsset() != null) {
                    lastLevel += " " + _asset.getAsset().toString();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_vehicle);
                if (_asset.getVehicle() != null) {
                    lastLevel += " " + _asset.getVehicle().toString();
                }

                break;

            case ASSET:
            case VEHICLE:
                lastLevel = "";
                if (_asset.getCode() != null) {
                    lastLevel += _asset.getCode();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_1);
                if (_asset.getFirstLoc() != null) {
                    lastLevel += " " + _asset.getFirstLoc().toString();
                }
                lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_2);
                if (_asset.getSecondLoc() != null) {
                    lastLevel += " " + _asset.getSecondLoc().toString();
                }

                if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_3);
                    if (_asset.getThirdLoc() != null) {
                        lastLevel += " " + _asset.getThirdLoc().toString();
                    }
                }

                if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaConfig)) {
                    lastLevel += "<br/>" + context.getString(R.string.wert_title_loc_4);
                    if (_asset.getFourthLoc() != null) {
                        lastLevel += " " + _asset.getFourthLoc().toString();
                    }
                }

                break;

            default:
                break;
        }

        return Utils.stripHtml(lastLevel);
    }

    /**
     * Builds a new snapshot of all current selections for each picker call, so a picker sees the
     * state at the moment it opens, not later changes.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setManufacturerModel(manufacturerModelSelect);
        filterRecyclerView.setCountry(countryOriginSelect);
        filterRecyclerView.setManufacturer(manufacturerSelect);
        filterRecyclerView.setAssetClassificationType(assetClassificationSelect);
        filterRecyclerView.setTechnicalServiceCustomer(technicalServiceCustomerSelect);
        filterRecyclerView.setSupplier(supplierSelect);
        filterRecyclerView.setCostCenter(costCenterSelect);
        filterRecyclerView.setCostAccount(costAccountSelect);
        filterRecyclerView.setAccountItem(accountItemSelect);
        filterRecyclerView.setAssetGroup(assetGroupSelect);
        filterRecyclerView.setMechanicalResponsible(mechanicalResponsibleSelect);
        filterRecyclerView.setElectricianResponsible(electricianSelect);
        return filterRecyclerView;
    }

    /**
     * Attaches click handlers to every lookup TextView and date TextView. Each lookup builds a
     * picker fragment, hands it the selection snapshot, and sets this fragment as target with a
     * distinct request code. The picker's answer then arrives in onActivityResult under that code.
     */
    private void prepareRecyclerView() {

        txtManufacturerModel.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewManufacturerModel recyclerViewManufacturerModel = new RecyclerViewManufacturerModel();
            recyclerViewManufacturerModel.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewManufacturerModel.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MANUFACTURER_MODEL);
            transactionRecyclerView(recyclerViewManufacturerModel);
        });

        txtCountryOrigin.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewCountry recyclerViewCountry = new RecyclerViewCountry();
            recyclerViewCountry.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewCountry.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COUNTRY);
            transactionRecyclerView(recyclerViewCountry);
        });

        txtManufacturer.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewManufacturer recyclerViewManufacturer = new RecyclerViewManufacturer();
            recyclerViewManufacturer.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewManufacturer.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MANUFACTURER);
            transactionRecyclerView(recyclerViewManufacturer);
        });

        txtAssetClassification.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewAssetClassificationType recyclerViewAssetClassificationType = new RecyclerViewAssetClassificationType();
            recyclerViewAssetClassificationType.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewAssetClassificationType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_CLASSIFICATION_TYPE);
            transactionRecyclerView(recyclerViewAssetClassificationType);
        });

        txtTechnicalServiceCustomer.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewTechnicalServiceCustomer recyclerViewTechnicalServiceCustomer = new RecyclerViewTechnicalServiceCustomer();
            recyclerViewTechnicalServiceCustomer.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewTechnicalServiceCustomer.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_TECHNICAL_SERVICE_CUSTOMER);
            transactionRecyclerView(recyclerViewTechnicalServiceCustomer);
        });

        txtSupplier.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewSupplier recyclerViewSupplier = new RecyclerViewSupplier();
            recyclerViewSupplier.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewSupplier.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER);
            transactionRecyclerView(recyclerViewSupplier);
        });

        // Passes the most specific cost center on the record's location chain to the picker:
        // fourth, then third, second and first location, then the record's own. For example, a
        // fourth location without one and a third location with 7 give "cost_center_id" 7. When
        // none applies, the bundle stays empty.
        txtCostCenter.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            Bundle bundle = new Bundle();

            if (_asset.getFourthLoc() != null && _asset.getFourthLoc().getCostCenterId() != null) {
                bundle.putInt("cost_center_id", _asset.getFourthLoc().getCostCenterId());
            } else if (_asset.getThirdLoc() != null && _asset.getThirdLoc().getCostCenterId() != null) {
                bundle.putInt("cost_center_id", _asset.getThirdLoc().getCostCenterId());
            } else if (_asset.getSecondLoc() != null && _asset.getSecondLoc().getCostCenterId() != null) {
                bundle.putInt("cost_center_id", _asset.getSecondLoc().getCostCenterId());
            } else if (_asset.getFirstLoc() != null && _asset.getFirstLoc().getCostCenterId() != null) {
                bundle.putInt("cost_center_id", _asset.getFirstLoc().getCostCenterId());
            } else if (_asset.getCostCenterId() != null) {
                bundle.putInt("cost_center_id", _asset.getCostCenterId());
            }

            ListViewCostCenter listViewCostCenter = new ListViewCostCenter();
            listViewCostCenter.setFilterRecyclerView(getFilterRecyclerView());
            listViewCostCenter.setArguments(bundle);
            listViewCostCenter.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COST_CENTER);
            transactionRecyclerView(listViewCostCenter);
        });

        txtCostAccount.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewCostAccount recyclerViewCostAccount = new RecyclerViewCostAccount();
            recyclerViewCostAccount.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewCostAccount.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COST_ACCOUNT);
            transactionRecyclerView(recyclerViewCostAccount);
        });

        txtAccountItem.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            RecyclerViewAccountItem recyclerViewAccountItem = new RecyclerViewAccountItem();
            recyclerViewAccountItem.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewAccountItem.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ACCOUNT_ITEM);
            transactionRecyclerView(recyclerViewAccountItem);
        });

        txtAssetGroup.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            Bundle bundle = new Bundle();
            // Tells the asset-group picker whether the record is a vehicle.
            if (_asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                bundle.putBoolean("is_vehicle", true);
            } else {
                bundle.putBoolean("is_vehicle", false);
            }

            RecyclerViewAssetGroup recyclerViewAssetGroup = new RecyclerViewAssetGroup();
            recyclerViewAssetGroup.setFilterRecyclerView(getFilterRecyclerView());
            recyclerViewAssetGroup.setArguments(bundle);
            recyclerViewAssetGroup.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_GROUP);
            transactionRecyclerView(recyclerViewAssetGroup);
        });

        // Both responsible fields open the same employee list class; only the request code tells
        // onActivityResult which field gets the chosen employee.
        txtMechanicalResponsible.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployee.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MECHANICAL_RESPONSIBLE);
            transactionRecyclerView(listViewEmployee);
        });

        txtElectricianResponsible.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployee.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ELECTRICIAN_RESPONSIBLE);
            transactionRecyclerView(listViewEmployee);
        });

        // Each date field opens the same picker dialog, which decides from the TextView's id which
        // backing DateTime to set.
        textInstallDate.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            openDateTimePicker(textInstallDate);
        });

        textManufacturingDate.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            openDateTimePicker(textManufacturingDate);
        });

        textWarrantyExpiration.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            openDateTimePicker(textWarrantyExpiration);
        });

        textExpectedReplaceDate.setOnClickListener(btnListRecyclerView -> {
            Utils.hideKeyboardView(context, btnListRecyclerView);
            openDateTimePicker(textExpectedReplaceDate);
        });
    }

    /**
     * Adds the picker on top of this fragment in the datasheet frame instead of replacing it, so
     * this fragment and its form state stay in place. The transaction goes on the back stack, so
     * Back removes the picker.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.frame_layout_datasheet_register, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Refreshes the text of every non-null selection after a picker returns. A manufacturer model
     * with attributes also fills the manufacturer when none is selected yet. The date branches
     * always run, because setFields made the DateTime fields non-null. They show the record's
     * stored date strings, not the backing DateTime fields, so a date picked in this session is
     * shown again as the stored one. Any exception is reported through Utils.errorShows.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (manufacturerModelSelect != null) {
                txtManufacturerModel.setText(manufacturerModelSelect.toString());
                if (manufacturerModelSelect.getAttributes() != null) {
                    // An explicit manufacturer choice is kept; the model's manufacturer fills in
                    // only an empty selection.
                    if (manufacturerSelect == null && manufacturerModelSelect.getAttributes().getManufacturer() != null) {
                        manufacturerSelect = manufacturerModelSelect.getAttributes().getManufacturer();
                    }
                    if (manufacturerSelect != null) {
                        txtManufacturer.setText(manufacturerSelect.toString());
                    }
                }
            }
            if (countryOriginSelect != null) {
                txtCountryOrigin.setText(countryOriginSelect.toString());
            }
            if (manufacturerSelect != null) {
                txtManufacturer.setText(manufacturerSelect.toString());
            }
            if (assetClassificationSelect != null) {
                txtAssetClassification.setText(assetClassificationSelect.toString());
            }
            if (technicalServiceCustomerSelect != null) {
                txtTechnicalServiceCustomer.setText(technicalServiceCustomerSelect.toString());
            }
            if (supplierSelect != null) {
                txtSupplier.setText(supplierSelect.toString());
            }
            if (costCenterSelect != null) {
                txtCostCenter.setText(costCenterSelect.toString());
            }
            if (costAccountSelect != null) {
                txtCostAccount.setText(costAccountSelect.toString());
            }
            if (accountItemSelect != null) {
                txtAccountItem.setText(accountItemSelect.toString());
            }
            if (assetGroupSelect != null) {
                txtAssetGroup.setText(assetGroupSelect.toString());
            }
            if (mechanicalResponsibleSelect != null) {
                txtMechanicalResponsible.setText(mechanicalResponsibleSelect.toString());
            }
            if (electricianSelect != null) {
                txtElectricianResponsible.setText(electricianSelect.toString());
            }
            if (installDate != null) {
                textInstallDate.setText(Utils.formatDateFromString(_asset.getInstallationDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            }
            if (manufacturingDate != null) {
                textManufacturingDate.setText(Utils.formatDateFromString(_asset.getManufacturingDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            }
            if (warrantyExpirationDate != null) {
                textWarrantyExpiration.setText(Utils.formatDateFromString(_asset.getWarrantyDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            }
            if (expectedReplaceDate != null) {
                textExpectedReplaceDate.setText(Utils.formatDateFromString(_asset.getReplaceDate(), "yyyy-MM-dd", context.getString(R.string.wert_date_formatter)));
            }

            // Shows the clear icons once the texts are filled.
            validateClearButton();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Takes the id of a clear icon, not of a TextView. The icon is hidden at first and wired so a
     * tap empties the paired TextView, nulls the matching selection and hides the icon again. An
     * id without a case in the switch gets a listener that does nothing. It reads the static view,
     * so it can only run after onCreateView has inflated the layout.
     */
    private void clearTextView(int textView) {
        View placesClear = view.findViewById(textView);
        placesClear.setVisibility(View.GONE);
        placesClear.setOnClickListener(clearView -> {
            switch (textView) {
                case R.id.clear_manufacturer_model:
                    txtManufacturerModel.setText("");
                    manufacturerModelSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_manufacturer_model);
                    break;

                case R.id.clear_country_origin:
                    txtCountryOrigin.setText("");
                    countryOriginSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_country_origin);
                    break;

                case R.id.clear_manufacturer:
                    txtManufacturer.setText("");
                    manufacturerSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_manufacturer);
                    break;

                case R.id.clear_asset_classification:
                    txtAssetClassification.setText("");
                    assetClassificationSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_asset_classification);
                    break;

                case R.id.clear_technical_service_customer:
                    txtTechnicalServiceCustomer.setText("");
                    technicalServiceCustomerSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_technical_service_customer);
                    break;

                case R.id.clear_supplier:
                    txtSupplier.setText("");
                    supplierSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_supplier);
                    break;

                case R.id.clear_cost_center:
                    txtCostCenter.setText("");
                    costCenterSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_cost_center);
                    break;

                case R.id.clear_cost_account:
                    txtCostAccount.setText("");
                    costAccountSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_cost_account);
                    break;

                case R.id.clear_account_item:
                    txtAccountItem.setText("");
                    accountItemSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_account_item);
                    break;

                case R.id.clear_asset_group:
                    txtAssetGroup.setText("");
                    assetGroupSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_asset_group);
                    break;

                case R.id.clear_mechanical_responsible:
                    txtMechanicalResponsible.setText("");
                    mechanicalResponsibleSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_mechanical_responsible);
                    break;

                case R.id.clear_electrician_responsible:
                    txtElectricianResponsible.setText("");
                    electricianSelect = null;
                    Utils.goneClearTextView(view, R.id.clear_electrician_responsible);
                    break;
            }
        });
    }

    /**
     * Tests whether the widget references exist, not whether a selection is set. After setFields,
     * all twelve references are non-null, so every clear icon becomes visible on each call,
     * including icons for empty fields.
     */
    private void validateClearButton() {
        if (txtManufacturerModel != null) {
            Utils.visibleClearTextView(view, R.id.clear_manufacturer_model);
        }
        if (txtCountryOrigin != null) {
            Utils.visibleClearTextView(view, R.id.clear_country_origin);
        }
        if (txtManufacturer != null) {
            Utils.visibleClearTextView(view, R.id.clear_manufacturer);
        }
        if (txtAssetClassification != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_classification);
        }
        if (txtTechnicalServiceCustomer != null) {
            Utils.visibleClearTextView(view, R.id.clear_technical_service_customer);
        }
        if (txtSupplier != null) {
            Utils.visibleClearTextView(view, R.id.clear_supplier);
        }
        if (txtCostCenter != null) {
            Utils.visibleClearTextView(view, R.id.clear_cost_center);
        }
        if (txtCostAccount != null) {
            Utils.visibleClearTextView(view, R.id.clear_cost_account);
        }
        if (txtAccountItem != null) {
            Utils.visibleClearTextView(view, R.id.clear_account_item);
        }
        if (txtAssetGroup != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_group);
        }
        if (txtMechanicalResponsible != null) {
            Utils.visibleClearTextView(view, R.id.clear_mechanical_responsible);
        }
        if (txtElectricianResponsible != null) {
            Utils.visibleClearTextView(view, R.id.clear_electrician_responsible);
        }
    }

    /**
     * Resets the form, then reloads it from the record. newRecord gets an empty Component, the
     * texts are blanked, eleven selections are nulled with their clear icons hidden, and
     * configFields writes back every value _asset still holds. manufacturerSelect is not nulled
     * here; only its text is blanked. Of the dates, only the expected-replace text is blanked. The
     * backing DateTime values stay as they were.
     */
    private void clearFields() {
        newRecord = new Component();

        txtManufacturerModel.setText("");
        txtCountryOrigin.setText("");
        txtAssetClassification.setText("");
        txtTechnicalServiceCustomer.setText("");
        txtSupplier.setText("");
        txtCostCenter.setText("");
        txtCostAccount.setText("");
        txtAccountItem.setText("");
        txtAssetGroup.setText("");
        txtMechanicalResponsible.setText("");
        txtElectricianResponsible.setText("");

        editValue.setText("");
        txtManufacturer.setText("");
        editSerialNumber.setText("");
        editCapital.setText("");
        editPhysicalLocation.setText("");
        editLineProcess.setText("");
        editPrimeFunction.setText("");
        editSecondaryFunction.setText("");
        editVoltage.setText("");
        editPotency.setText("");
        editEletricCurrent.setText("");
        editWeight.setText("");
        textExpectedReplaceDate.setText("");

        clearAutocompleteManufacturerModel();
        clearAutocompleteCountry();
        clearAutocompleteAssetClassificationType();
        clearAutocompleteTechnicalServiceCustomer();
        clearAutocompleteSupplier();
        clearAutocompleteCostCenter();
        clearAutocompleteCostAccount();
        clearAutocompleteAccountItem();
        clearAutocompleteAssetGroup();
        clearAutocompleteMechanicalResp();
        clearAutocompleteElectricianResp();

        configFields();
    }

    /**
     * Each clearAutocomplete method resets one lookup in three steps: empty text, null selection
     * and hidden clear icon. The result matches a tap on that field's clear icon.
     */
    public void clearAutocompleteManufacturerModel() {
        txtManufacturerModel.setText("");
        manufacturerModelSelect = null;
        Utils.goneClearTextView(view, R.id.clear_manufacturer_model);
    }

    public void clearAutocompleteCountry() {
        txtCountryOrigin.setText("");
        countryOriginSelect = null;
        Utils.goneClearTextView(view, R.id.clear_country_origin);
    }

    public void clearAutocompleteAssetClassificationType() {
        txtAssetClassification.setText("");
        assetClassificationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_classification);
    }

    public void clearAutocompleteTechnicalServiceCustomer() {
        txtTechnicalServiceCustomer.setText("");
        technicalServiceCustomerSelect = null;
        Utils.goneClearTextView(view, R.id.clear_technical_service_customer);
    }

    public void clearAutocompleteSupplier() {
        txtSupplier.setText("");
        supplierSelect = null;
        Utils.goneClearTextView(view, R.id.clear_supplier);
    }

    public void clearAutocompleteCostCenter() {
        txtCostCenter.setText("");
        costCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_cost_center);
    }

    public void clearAutocompleteCostAccount() {
        txtCostAccount.setText("");
        costAccountSelect = null;
        Utils.goneClearTextView(view, R.id.clear_cost_account);
    }

    public void clearAutocompleteAccountItem() {
        txtAccountItem.setText("");
        accountItemSelect = null;
        Utils.goneClearTextView(view, R.id.clear_account_item);
    }

    public void clearAutocompleteAssetGroup() {
        txtAssetGroup.setText("");
        assetGroupSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_group);
    }

    public void clearAutocompleteMechanicalResp() {
        txtMechanicalResponsible.setText("");
        mechanicalResponsibleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_mechanical_responsible);
    }

    public void clearAutocompleteElectricianResp() {
        txtElectricianResponsible.setText("");
        electricianSelect = null;
        Utils.goneClearTextView(view, R.id.clear_electrician_responsible);
    }

    /**
     * Shows a date-picker dialog for one of the four date TextViews. The set button builds the
     * chosen day at the start of the day in the default time zone. It stores the day in the
     * backing DateTime picked by the view's id, shows it with wert_date_formatter and closes the
     * dialog. A view with an id outside the four gets no value, but the dialog still closes.
     */
    public void openDateTimePicker(final TextView v) {

        final View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        // context is the host activity, so this cast assumes MainActivity, as setFields does.
        MainActivity ma = (MainActivity) context;
        ma.setBackgroundColorButton(dialogView);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(btnToday -> {
            Utils.hideKeyboardView(context, btnToday);
            // DatePicker months count from 0 and Joda-Time months from 1, hence the +1; a picker
            // month of 2 becomes month 3.
            DateTime datetime = new LocalDate().withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth())
                    .toDateTimeAtStartOfDay();

            if (v.getId() == R.id.textInstallDate) {
                installDate = datetime;
                v.setText(datetime.toString(getActivity().getString(R.string.wert_date_formatter)));

            } else if (v.getId() == R.id.textWarrantyExpiration) {
                warrantyExpirationDate = datetime;
                v.setText(datetime.toString(getActivity().getString(R.string.wert_date_formatter)));

            } else if (v.getId() == R.id.textManufacturingDate) {
                manufacturingDate = datetime;
                v.setText(datetime.toString(getActivity().getString(R.string.wert_date_formatter)));

            } else if (v.getId() == R.id.textExpectedReplaceDate) {
                expectedReplaceDate = datetime;
                v.setText(datetime.toString(getActivity().getString(R.string.wert_date_formatter)));
            }

            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Starts the camera only when an activity can handle ACTION_IMAGE_CAPTURE; otherwise the tap
     * does nothing. The camera writes its full-size image into a new file under the record's
     * directory instead of returning a thumbnail.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = getTempFile();
            nameFile = Uri.fromFile(photoFile);
            Uri photoURI = FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // The request code is matched in onActivityResult to start the recompression.
            startActivityForResult(takePictureIntent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
        }

    }

    /**
     * Static, so it can only use the static _asset, which must already be set.
     */
    public static File getTempFile() {
        // "New" is appended directly to the helper's string, so whether it becomes a subfolder
        // depends on that string ending with a separator.
        String pathPublic = Utils.directoryAssets(_asset) + "New";
        File mediaStorageDir = new File(pathPublic);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The file name has one-second resolution, for example IMG_yyyyMMdd_HHmmss.jpg. Two
        // captures in the same second therefore get the same name, and the second overwrites the
        // first.
        String dataHoje = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir, "IMG_" + dataHoje + ".jpg");
    }

    /**
     * Runs on the executor thread. It decodes the captured file and recompresses it as JPEG at
     * quality 70, keeping the same dimensions. It overwrites the file, then writes the original
     * EXIF orientation back, because Bitmap.compress writes no EXIF data and the image would
     * otherwise lose its rotation hint. On success it calls the callback. Any failure, including a
     * null bitmap from an unreadable file, shows an error on the UI thread and returns false.
     */
    public boolean threadResize(File f, ResizeCallback r) {
        Bitmap bitmap;
        boolean isSuccess = false;
        try {
            bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
            bitmap = Bitmap.createBitmap(bitmap);
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            // The orientation is read before the file is overwritten, because the new JPEG has no
            // EXIF tags.
            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            f.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(f)) {
                fos.write(baos.toByteArray());
            }
            ExifInterface newExif = new ExifInterface(f.getAbsolutePath());
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientString);
            newExif.saveAttributes();
            r.execute();
            isSuccess = true;
        } catch (Exception e) {
            ((Activity) context).runOnUiThread(() -> Utils.alertErrors(context, context.getString(R.string.wert_error_try_again)));
        }
        return isSuccess;
    }

    /**
     * Runs on the UI thread after recompression. It makes the captured file the pending photo,
     * setting recordPhoto's size, absolute path, JPEG content type and file name, then previews it
     * in the ImageView. mediaStorageDir holds the captured file here, not a directory. save later
     * sees the non-empty path and calls uploadFile.
     */
    private void afterResize() {
        try {

            recordPhoto = new Component();

            // File.length is a long, cast to int for the model field.
            recordPhoto.setPhotoFileSize((int) mediaStorageDir.length());
            recordPhoto.setPhoto(mediaStorageDir.getAbsolutePath().trim());
            recordPhoto.setPhotoContentType("image/jpeg");
            recordPhoto.setPhotoFileName(mediaStorageDir.getName());
            File f = new File(recordPhoto.getPhoto());
            if (f.exists()) {
                Picasso.get().load(f).error(R.drawable.ic_action_picture).into(photoFile);

            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Uploads the pending photo as the multipart part "photo" to the endpoint for the record's
     * type, using _asset.getId() for every type. It signs in first. After a success with meta
     * success "true", the pending photo and newRecord's photo fields are cleared and sendData
     * sends the record. A missing path or file only dismisses the current dialog and logs, so the
     * record is not sent. Errors are shown as alerts.
     */
    public void uploadFile() {
        try {
            if (recordPhoto.getPhoto() != null) {
                final File file = new File(recordPhoto.getPhoto());
                if (file.exists()) {
                    dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                            context.getString(R.string.wert_sending_data), true);

                    MivirioClient.getInstance().setRequestLogin(sessionUser, false);
                    MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                        @Override
                        public void onResponse(Boolean success) {
                            if (success) {
                                // create RequestBody instance from file
                                RequestBody requestFile =
                                        RequestBody.create(
                                                MediaType.parse(recordPhoto.getPhotoContentType()),
                                                file
                                        );
                                // MultipartBody.Part is used to send also the actual file name
                                MultipartBody.Part body =
                                        MultipartBody.Part.createFormData("photo", file.getName(), requestFile);
                                Call<GenericResponsePostNew<Component>> call = null;
                                // Picks the endpoint by type, the same way configFields picks the
                                // title. Any type other than component, assembly or vehicle goes
                                // to the asset endpoint.
                                if (_asset.getAssetTypeId().equals(AssetType.COMPONENT)) {
                                    call = MivirioClient.getSynchronizeServiceFilePost().sendComponent(_asset.getId(), body);
                                } else if (_asset.getAssetTypeId().equals(AssetType.ASSEMBLY)) {
                                    call = MivirioClient.getSynchronizeServiceFilePost().sendAssembly(_asset.getId(), body);
                                } else if (_asset.getAssetTypeId().equals(AssetType.VEHICLE)) {
                                    call = MivirioClient.getSynchronizeServiceFilePost().sendVehicle(_asset.getId(), body);
                                } else {
                                    call = MivirioClient.getSynchronizeServiceFilePost().sendAsset(_asset.getId(), body);
                                }
                                // Retrofit runs this callback on the Android main thread, so it
                                // can update dialogs and widgets directly.
                                call.enqueue(new Callback<GenericResponsePostNew<Component>>() {
                                    @Override
                                    public void onResponse(Call<GenericResponsePostNew<Component>> call,
                                                           Response<GenericResponsePostNew<Component>> response) {
                                        Utils.dialogDismiss(dialog);
                                        if (response.isSuccessful()) {
                                            // meta.success is compared as the string "true". Any
                                            // other value is reported with the HTTP status code
                                            // and message, even though the HTTP call itself
                                            // succeeded.
                                            if ("true".equals(response.body().getMeta().getSuccess())) {
                                                recordPhoto = new Component();

                                                newRecord.setPhoto(null);
                                                newRecord.setPhotoContentType(null);
                                                newRecord.setPhotoFileName(null);
                                                newRecord.setPhotoFileSize(null);

                                                // The record is sent only after the photo is stored.
                                                // The photo fields were nulled just before, so the
                                                // PUT does not carry them.
                                                sendData();
                                            } else {

                                                HTTPResponse error = new HTTPResponse(response.code(),
                                                        response.isSuccessful(), response.message());
                                                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                                            }
                                        } else {
                                            HTTPResponse error = new HTTPResponse(response.code(),
                                                    response.isSuccessful(), response.message());

                                            Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<GenericResponsePostNew<Component>> call, Throwable t) {
                                        Utils.dialogDismiss(dialog);

                                        // Transport failures have no HTTP status, so 1 is used as
                                        // the code and the exception message as the text.
                                        HTTPResponse error = new HTTPResponse(1,
                                                false, t.getMessage());
                                        Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));

                                    }
                                });
                            } else {
                                Utils.dialogDismiss(dialog);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));

                        }
                    });


                } else {
                    Utils.dialogDismiss(dialog);
                    MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
                }
            } else {
                Utils.dialogDismiss(dialog);
                MivirioLog.i(TAG, "Não achou o arquivo do epi... " + _asset.toString());
            }

        } catch (Exception e) {
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);

        }
    }

    /**
     * Called by threadResize on the worker thread once the file has been rewritten. The
     * implementation in onActivityResult posts its work to the UI thread.
     */
    interface ResizeCallback {
        void execute();

    }

    /**
     * Handles picker results and camera captures, and acts only on RESULT_OK. Each picker branch
     * needs its id extra, reads the JSON extra, deserializes it with Gson into the matching
     * selection and calls fillAutomaticTextRecyclerView. Each branch compares the request code
     * before touching intent. The camera branch never reads intent, because a capture with
     * EXTRA_OUTPUT may return no Intent. Exceptions in a branch are reported, not thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MANUFACTURER_MODEL && intent.hasExtra("manufacturer_model_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MANUFACTURER_MODEL_ID..." + intent.getExtras().getInt("manufacturer_model_id"));
                    if (intent.hasExtra("manufacturer_model")) {
                        ManufacturerModel manufacturerModel = gson.fromJson(intent.getExtras().getString("manufacturer_model"), ManufacturerModel.class);
                        // A chosen model that carries a manufacturer replaces the current
                        // manufacturer selection.
                        if (manufacturerModel.getAttributes() != null && manufacturerModel.getAttributes().getManufacturer() != null) {
                            manufacturerSelect = manufacturerModel.getAttributes().getManufacturer();
                        }
                        manufacturerModelSelect = manufacturerModel;
                        MivirioLog.i(TAG, ">>>>>>>>>> manufacturerModel..." + manufacturerModel.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COUNTRY && intent.hasExtra("country_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> COUNTRY_ID..." + intent.getExtras().getInt("country_id"));
                    if (intent.hasExtra("country")) {
                        countryOriginSelect = gson.fromJson(intent.getExtras().getString("country"), Country.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> country..." + countryOriginSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MANUFACTURER && intent.hasExtra("manufacturer_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MANUFACTURER_ID..." + intent.getExtras().getInt("manufacturer_id"));
                    if (intent.hasExtra("manufacturer")) {
                        manufacturerSelect = gson.fromJson(intent.getExtras().getString("manufacturer"), Manufacturer.class);
                        // Choosing a manufacturer empties the model selection and its text, so no
                        // model from another manufacturer stays selected.
                        clearAutocompleteManufacturerModel();
                        MivirioLog.i(TAG, ">>>>>>>>>> manufacturer..." + manufacturerSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_CLASSIFICATION_TYPE && intent.hasExtra("asset_classification_type_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_CLASSIFICATION_TYPE_ID..." + intent.getExtras().getInt("asset_classification_type_id"));
                    if (intent.hasExtra("asset_classification_type")) {
                        assetClassificationSelect = gson.fromJson(intent.getExtras().getString("asset_classification_type"), AssetClassificationType.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> assetClassificationType..." + assetClassificationSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_TECHNICAL_SERVICE_CUSTOMER && intent.hasExtra("technical_service_customer_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> TECHNICAL_SERVICE_CUSTOMER_ID..." + intent.getExtras().getInt("technical_service_customer_id"));
                    if (intent.hasExtra("technical_service_customer")) {
                        technicalServiceCustomerSelect = gson.fromJson(intent.getExtras().getString("technical_service_customer"), TechnicalServiceCustomer.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> technicalServiceCustomer..." + technicalServiceCustomerSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER && intent.hasExtra("supplier_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER_ID..." + intent.getExtras().getInt("supplier_id"));
                    // The supplier JSON comes under the plural key "suppliers", while the id key
                    // is singular.
                    if (intent.hasExtra("suppliers")) {
                        supplierSelect = gson.fromJson(intent.getExtras().getString("suppliers"), Supplier.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> supplierSelect..." + supplierSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // The cost-center picker sends only the JSON extra, so that key is checked both to
            // enter the branch and again inside it.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COST_CENTER && intent.hasExtra("cost_center")) {
                try {
                    if (intent.hasExtra("cost_center")) {
                        MivirioLog.i(TAG, ">>>>>>>>>> COST_CENTER..." + intent.getExtras().getString("cost_center"));
                        costCenterSelect = gson.fromJson(intent.getExtras().getString("cost_center"), CostCenter.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> costCenterSelect..." + costCenterSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COST_ACCOUNT && intent.hasExtra("cost_account_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> COST_ACCOUNT_ID..." + intent.getExtras().getInt("cost_account_id"));
                    if (intent.hasExtra("cost_account")) {
                        costAccountSelect = gson.fromJson(intent.getExtras().getString("cost_account"), CostAccount.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> costAccount..." + costAccountSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ACCOUNT_ITEM && intent.hasExtra("account_item_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ACCOUNT_ITEM_ID..." + intent.getExtras().getInt("account_item_id"));
                    if (intent.hasExtra("account_item")) {
                        accountItemSelect = gson.fromJson(intent.getExtras().getString("account_item"), AccountItem.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> accountItem..." + accountItemSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_GROUP && intent.hasExtra("asset_group_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_GROUP_ID..." + intent.getExtras().getInt("asset_group_id"));
                    if (intent.hasExtra("asset_group")) {
                        assetGroupSelect = gson.fromJson(intent.getExtras().getString("asset_group"), AssetGroup.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> assetGroup..." + assetGroupSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // Both responsible pickers return the same "employee_id" and "employee" keys; only the
            // request code decides which selection is set.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MECHANICAL_RESPONSIBLE && intent.hasExtra("employee_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));
                    if (intent.hasExtra("employee")) {
                        mechanicalResponsibleSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> mechanicalResponsible..." + mechanicalResponsibleSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ELECTRICIAN_RESPONSIBLE && intent.hasExtra("employee_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));
                    if (intent.hasExtra("employee")) {
                        electricianSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> electricianResponsible..." + electricianSelect.toString());
                        fillAutomaticTextRecyclerView();
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // Resolves the file the camera wrote from nameFile. If the file exists, recompression
            // is queued on the executor. mediaStorageDir is reset first, so a failed lookup leaves
            // it null instead of pointing at an older capture.
            if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
                mediaStorageDir = null;

                if (nameFile != null) {

                    String nameImage = FileUtils.getPath(this.getActivity().getApplicationContext(), nameFile);
                    MivirioLog.i(TAG, "nameImage: " + nameImage);

                    if (nameImage != null) {
                        mediaStorageDir = new File(nameImage);
                    }
                    if (mediaStorageDir != null && mediaStorageDir.exists()) {
                        MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
                        // The file is held in a final local, because the lambdas need it and the
                        // field could change before the resize finishes. The callback puts it back
                        // into the field on the UI thread just before afterResize reads it.
                        final File capturedFile = mediaStorageDir;
                        ResizeCallback r = () -> ((Activity) context).runOnUiThread(() -> {
                            mediaStorageDir = capturedFile;
                            afterResize();
                        });
                        executorService.execute(() -> {
                            threadResize(capturedFile, r);
                        });
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Removes the datasheet main fragment by its tag through MainActivity, then triggers Back. Any
     * exception, such as a host activity that is not MainActivity, is reported instead of thrown.
     */
    private void onNewRecordCancel() {
        try {
            MainActivity ma = (MainActivity) this.getActivity();
            ma.removeFragment("TabDatasheetRegisterMainFragment");
            this.getActivity().onBackPressed();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
