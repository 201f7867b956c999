package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.fragments.HomeFragment;
import com.mivirio.wert.controllers.fragments.oee.AppointmentsDailyRdOeeFragment;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.MaintOrderStatus;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;
import java.text.ParseException;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Vehicle;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.CaptureActivityPortrait;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The form's selections live in the *Select fields, and the text views only mirror them, so a
 * maintainer changing a field must update both the selection and, through
 * fillAutomaticTextRecyclerView or a clearAutocomplete method, its text.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    /**
     * Log tag used by onCreate and onCreateView and passed to the analytics helper; most other log
     * calls pass the class name as a literal string instead.
     */
    public static final String TAG = "NewMaintOrderFragment";
    /**
     * Table name handed to Utils.getRetrofitError when sending the order or loading the
     * auto-filled service type fails, so the resulting error text refers to this table.
     */
    private static String table =  "maint_orders";
    /**
     * Static, so it refers to the refresh layout of the most recently created view. The lookups
     * getAsset, getLocation, getAssetPart and getMaintServiceType switch its spinner on while a
     * request is in flight, and the pull gesture itself only turns the spinner off again.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static root of the most recently inflated layout. clearTextView, validateClearButton and the
     * clearAutocomplete methods look up the clear controls and info icons through it, so they act
     * on whichever instance inflated its layout last.
     */
    private static View view;
    /**
     * At most one tooltip is kept here; tapping another info icon dismisses it and stores the new
     * one, and scrolling the form or clearing the asset or a location dismisses it.
     */
    private Tooltip tooltip;
    /**
     * Keys for validateTooltip, one per field that has an info icon; the icon click listeners in
     * setFields pass them in, and the method's switch picks the record and the labels by them.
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
     * Static flag set by onOptionsItemSelected just before a scan starts and read in
     * onActivityResult to decide whether the scanned text is parsed by getQrCode or by getBarCode.
     */
    private static boolean _isQrCode = true;
    /**
     * Static checklist, set through setExecuteSimpleChecklist or reloaded from the local database
     * by onCreateView when working offline; it is read only in the checklist-activity branch of
     * onCreateView.
     */
    static ExecuteSimpleChecklist _executeSimpleChecklist;
    /**
     * Computed in onCreateView from the matching setting: true unless the stored value is 2, false
     * when the setting is absent. Location and asset pickers receive it as the is_active_key
     * argument, and while it is false validateFormInput blocks saving with an inactive asset or
     * location.
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;

    /**
     * Picker fields: clicking them opens a list fragment; their text is written by
     * fillAutomaticTextRecyclerView and emptied by the clearAutocomplete methods rather than typed
     * by the user.
     */
    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtCompany;
    /**
     * The asset-tree pickers are public, unlike the other picker fields; they follow the same
     * picker rules.
     */
    public TextView txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent;
    private TextView txtNatureService, txtTypeService;
    private EditText editDescriptionOM, editDocumentSourceOM;
    private EditText editExecutedServiceHistoricOM;
    private EditText editPriorityOM;
    /**
     * txtOpenedAt has no click listener and only ever shows the current time; the other three open
     * openDateTimePicker, which writes both their text and the matching DateTime field.
     */
    private TextView txtEmployee, txtEmployeeTeam, txtOperator, txtOperatorTeam, txtOpenedAt, txtScheduledTo, txtEstFinishAt, txtDeliveryAt;
    /**
     * Colour strip beside the service type, shown in the type's colour when a type is selected and
     * hidden again by clearAutocompleteServiceType.
     */
    private ImageView colorMaintServiceTypeSelect;

    /**
     * btnCancelNewMaintOrder is made visible only when a request or a checklist activity is
     * linked; btnClearRecord is made visible in the free-form branch of onCreateView; clearForm
     * hides all three after an OEE save.
     */
    private Button btnNewMaintOrder, btnCancelNewMaintOrder, btnClearRecord;

    private TextView txtWorkCenter;
    /**
     * Shown in online mode and hidden in offline mode by onCreateView.
     */
    private TableLayout tableLayoutCompleteLogicTree;
    private TableRow tableRowLoc3, tableRowLoc4;
    private TableRow tableRowTextLoc3, tableRowTextLoc4;
    private TableRow tableRowVehicle;
    private TableRow tableRowTextVehicle;
    private TableRow tableRowWorkCenter;
    private TableRow tableRowTextWorkCenter;
    /**
     * Rows for the executed-service text, made visible by setFields when the default order status
     * setting is 3; validateFormInput requires that text whenever the computed status is CLOSED.
     */
    private TableRow tabExecutedServiceHistoricOM, tabExecutedServiceHistoricOMTitle;

    private LinearLayout linearLayoutLocation;
    private ScrollView scrollView;

    /**
     * The hosting activity, assigned in onCreateView and cast to MainActivity in several places,
     * so the fragment must be hosted by that activity.
     */
    Context context;
    /**
     * Progress dialog shown while an order is posted; sendData dismisses it on each response and
     * failure path.
     */
    private ProgressDialog dialog;
    /**
     * Area list of the logged user from MivirioDao.getAreaUser, reloaded on each view creation and
     * passed to every picker through getFilterRecyclerView.
     */
    String areaUsers;

    /**
     * Current selections of the logic tree. They outlive the view, so a pick made in a list
     * fragment is still here when onCreateView rebuilds the layout, and save copies them into the
     * order.
     */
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

    /**
     * Choosing a new type clears the nature in onActivityResult, and validateFormInput requires a
     * nature when the chosen type reports that one is required.
     */
    private MaintServiceNature maintServiceNatureSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;

    /**
     * Employee and operator are both Employee records: their pickers are told apart by
     * employee_type_id 1 or 2, and their results by the employee_id or operator_id extra.
     */
    private Employee employeeSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;
    /**
     * OEE daily registry that the order is opened from; when set, its area, locations and asset
     * override the selections, those fields are locked, and the order carries the registry id.
     */
    private OeeDailyRegistry _oeeRd = null;

    /**
     * Recomputed from per-area settings on each validateFormInput call and reset to false by
     * clearFields, so they only hold the result of the last validation.
     */
    private boolean MAINT_ORDER_MANDATORY_EMPLOYEE = false;
    private boolean MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false;
    private boolean MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
    private Integer DEFAULT_VALUE_DELIVERY_AT = 0;

    Gson gson = new Gson();

    /**
     * Order dates. setFields sets any null one to now, openDateTimePicker replaces the three
     * editable ones, and save formats them; keeping them as fields lets a picked date survive the
     * view being rebuilt.
     */
    private DateTime openedAtDateTime = null;
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;
    SessionUser userLogged;

    /**
     * Linked maintenance request; when set, onCreateView prefills and locks fields from it, the
     * cancel button goes through onCancelRecord, and save links the new order to it.
     */
    private MaintReq _maintReq = null;
    /**
     * The order being built. save replaces it with a new MaintOrder on each attempt,
     * checkOnlineMode and sendData send it, and clearFields resets it.
     */
    MaintOrder newRecord = new MaintOrder();
    /**
     * Checklist activity the order is raised from; when set, the order gets its id and clearForm
     * reports the result to the target fragment after saving.
     */
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    /**
     * Info icons next to the asset-tree and location fields, hidden in setFields and shown by
     * validateClearButton once the matching selection exists.
     */
    private View infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View, infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView;
    /**
     * Priority must be digits, optionally followed by a dot or comma and one or two more digits:
     * 3, 2.5 and 2,75 match, while 2.555, .5 and -1 do not.
     */
    private final Pattern sPatternPriority = Pattern.compile(
            "^[0-9]{1,}([.,][0-9]{1,2})?$");

    /**
     * Static helper for the local database, fetched in onCreateView before setFields, which
     * already reads settings through it.
     */
    static DatabaseHelper databaseHelper;

    /**
     * When its value is "1", openDateTimePicker stops the user from picking a date before the
     * current day.
     */
    Setting notOpeningOmRetroactive;

    /**
     * Settings cached for the form. configFields re-reads the work-center and delivery-date ones
     * for the selected area, and validateFormInput re-reads the work-center one for the employee's
     * area, replacing what configFields loaded.
     */
    Setting settingKeyHideWorkCenter = null;
    Setting settingKeyDefaultValueDeliveryAt = null;
    Setting settingKeyAutoFillMaintServiceType = null;
    Setting settingDisableMODescription = null;
    Setting settingAssetMandatoryOnMaintOrder = null;

    /**
     * Menu and inflater captured by onCreateOptionsMenu so configFields and the area clear control
     * can rebuild the menu when the area changes.
     */
    private Menu mMenu;
    private MenuInflater mMenuInflater;

    /**
     * Must be called before the view is created, because onCreateView reads the request to choose
     * its branch and transactionRecyclerView reads it to choose the container.
     */
    public void setMaintReq(MaintReq maintReq) {
        this._maintReq = maintReq;
    }

    /**
     * Set before the view is created to open the form for a checklist activity; onCreateView then
     * loads the checklist and locks the logic-tree fields it provides.
     */
    public void setSimpleChecklistActivity(ExecuteSimpleChecklistActivity ssActivity) {
        this._simpleChecklistActivity = ssActivity;
    }

    /**
     * Writes the static field, so the checklist is shared by every instance; offline, onCreateView
     * overwrites it with the row loaded from the local database.
     */
    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist ssChecklist) {
        _executeSimpleChecklist = ssChecklist;
    }

    /**
     * Set before the view is created; onCreateView and validateClearButton then prefill and lock
     * the registry's area, locations and asset, onCreateOptionsMenu hides the scan items, and
     * clearForm hides the buttons after saving.
     */
    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    /**
     * Only logs; all set-up happens in onCreateView, so it repeats whenever the view is rebuilt.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MivirioLog.i(TAG, "onCreate>>>>");
    }

    /**
     * Builds the form and applies the preset context. The order matters: the database helper and
     * settings are loaded before setFields, setFields binds the views the branches use, the
     * request, checklist or free-form branch sets selections, the OEE block overrides some of
     * them, and fillAutomaticTextRecyclerView then draws them and derives missing parents. Null
     * checks on existing selections keep earlier picks when the method runs again for a rebuilt
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Needed so the framework calls onCreateOptionsMenu, which inflates the scan menu.
        setHasOptionsMenu(true);
        MivirioLog.i(TAG, "onCreateView<<<<");

        // Stored in the static view field that the clear and tooltip helpers search.
        view = layoutInflater.inflate(R.layout.new_maint_order, viewGroup, false);

        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/new_maint_order");

        context = getActivity();

        // databaseHelper must be set here, before setFields, which reads the status and vehicle
        // settings through it.
        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(databaseHelper);
        // Cached for openDateTimePicker; a value of "1" sets the picker's minimum date to the
        // current time.
        notOpeningOmRetroactive = MivirioDao.getSettingByKey(databaseHelper, Setting.NOT_OPENING_OM_RETROACTIVE_DATE);

        settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT);
        settingKeyAutoFillMaintServiceType = MivirioDao.getSettingByKey(databaseHelper, Setting.AUTOFILL_MAINT_SERVICE_TYPE_ON_MO);
        settingDisableMODescription = MivirioDao.getSettingByKey(databaseHelper, Setting.DISABLE_MAINT_ORDER_MANDATORY_DESCRIPTION);

        // A null result is treated as lacking permission to open a new order, and the home screen
        // is shown.
        PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_OM);

        // Without permission to open a maintenance order, go back to the home screen
        if (permissionUserGroupDevice == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        // Binds and resets every widget; the branches below depend on these references being set.
        setFields(view);
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_activity_new_maint_order), PermissionUserGroupDevice.MENU_NEW_OM);

        // Request branch: the order is opened for an existing maintenance request, whose logic
        // tree, description and work center are copied in and locked.
        if (_maintReq != null) {
            try {
                // Offline, the request is reloaded from the local database by its mobile id so its
                // related records are the stored ones; a failure is shown and the object passed in
                // is kept.
                if (!MivirioApplication.isOnline()) {
                    _maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, _maintReq.getIdMobile());
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            ((MainActivity) context).setActionBarTitle(_maintReq.toString(), PermissionUserGroupDevice.MENU_SS);

            // The request's text replaces the title set earlier, and cancel goes through
            // onCancelRecord, which decides between a fresh form and the order list.
            btnCancelNewMaintOrder.setVisibility(View.VISIBLE);
            btnCancelNewMaintOrder.setOnClickListener(v -> {
                Utils.hideKeyboardView(context, v);
                onCancelRecord();
            });

            // A request with an area locks the area field and disables its clear control.
            areaSelect = _maintReq.getArea();
            if (areaSelect != null) {
                txtArea.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_area, false);
            }

            // Called once the area is known, because the location, vehicle and work-center rows
            // depend on per-area settings keyed by the area id.
            configFields();

            // Each location level present on the request is copied and its field locked, so the
            // order stays on the request's place.
            locations1Select = _maintReq.getFirstLoc();

            if (locations1Select != null) {
                txtLoc1.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_loc1, false);
            }

            locations2Select = _maintReq.getSecondLoc();

            if (locations2Select != null) {
                txtLoc2.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_loc2, false);
            }

            locations3Select = _maintReq.getThirdLoc();

            if (locations3Select != null) {
                txtLoc3.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_loc3, false);
            }

            locations4Select = _maintReq.getFourthLoc();

            if (locations4Select != null) {
                txtLoc4.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_loc4, false);
            }

            // Asset-tree records from the request are copied with only their clear controls
            // disabled; their text views are not disabled here.
            if (this._maintReq.getAsset() != null) {
                assetSelect = _maintReq.getAsset();
                Utils.enableClearTextView(view, R.id.clear_asset, false);
            }

            if (this._maintReq.getVehicle() != null) {
                vehicleSelect = _maintReq.getVehicle();
                Utils.enableClearTextView(view, R.id.clear_vehicle, false);
            }

            if (this._maintReq.getAssembly() != null) {
                assemblySelect = _maintReq.getAssembly();
                Utils.enableClearTextView(view, R.id.clear_assembly, false);
            }

            if (this._maintReq.getAssetPart() != null) {
                assetPartSelect = _maintReq.getAssetPart();
                Utils.enableClearTextView(view, R.id.clear_asset_part, false);
            }

            if (this._maintReq.getAssetPartChild() != null) {
                assetPartChildSelect = _maintReq.getAssetPartChild();
                Utils.enableClearTextView(view, R.id.clear_asset_part_child, false);
            }

            if (this._maintReq.getComponent() != null) {
                componentSelect = _maintReq.getComponent();
                Utils.enableClearTextView(view, R.id.clear_component, false);
            }

            // The request's solicitation text becomes the order description.
            if (this._maintReq.getSolicitation() != null) {
                editDescriptionOM.setText(_maintReq.getSolicitation());
            }

            // A work center on the request is shown and locked, and its clear control removed;
            // offline, when only its id is known, the record is loaded from the local database
            // instead.
            if (this._maintReq.getWorkCenter() != null) {
                workCenterSelect = _maintReq.getWorkCenter();
                txtWorkCenter.setText(_maintReq.getWorkCenter().toString());
                txtWorkCenter.setEnabled(false);
                Utils.goneClearTextView(view, R.id.clear_work_center);
            } else if (!MivirioApplication.isOnline() && _maintReq.getWorkCenterId() != null) {
                try {
                    WorkCenter w = databaseHelper.getWorkCenterDao().queryForId(_maintReq.getWorkCenterId());

                    if (w != null) {
                        workCenterSelect = w;
                        txtWorkCenter.setText(w.toString());
                        txtWorkCenter.setEnabled(false);
                        Utils.goneClearTextView(view, R.id.clear_work_center);
                    }
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // With the delivery-date setting at "1", the request's SLA finish time becomes the
            // delivery date. It is parsed with a pattern that includes milliseconds and converted
            // with one that has none; a parse error is shown and the default from setFields stays.
            if (settingKeyDefaultValueDeliveryAt != null && settingKeyDefaultValueDeliveryAt.getSettingValue().equals("1")) {
                if (this._maintReq.getSlaEstFinishedAt() != null && !this._maintReq.getSlaEstFinishedAt().isEmpty()) {
                    try {
                        deliveryAtDateTime = Utils.convertDateToDateTime(Utils.parseDate(this._maintReq.getSlaEstFinishedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    } catch (ParseException ex) {
                        Utils.errorShows(ex);
                    }
                }
            }
        } else if (_simpleChecklistActivity != null) {
            // Checklist branch: the order comes from a checklist activity, and cancel simply pops
            // this fragment off the back stack.
            btnCancelNewMaintOrder.setVisibility(View.VISIBLE);
            btnCancelNewMaintOrder.setOnClickListener(v -> {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            });

            try {
                // Offline the checklist is reloaded by the activity's checklist id, replacing the
                // static value.
                if (!MivirioApplication.isOnline()) {
                    _executeSimpleChecklist = databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }

                if (_executeSimpleChecklist != null) {
                    // Offline the area is loaded by id from the local database; online the area
                    // object embedded in the checklist is used.
                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                    } else {
                        areaSelect = _executeSimpleChecklist.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_area, false);
                    }

                    // The first location is taken from the checklist only while none is selected,
                    // so a pick kept from before the view was rebuilt stays.
                    if (!MivirioApplication.isOnline() && locations1Select == null) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else if (locations1Select == null) {
                        locations1Select = _executeSimpleChecklist.getFirstLoc();
                    }

                    // These two checks share one condition and the second runs last, so a known
                    // first location ends locked with its clear control disabled.
                    if (locations1Select != null) {
                        Utils.enableClearTextView(view, R.id.clear_loc1, true);
                    }

                    if (locations1Select != null) {
                        txtLoc1.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc1, false);
                    }

                    // The second location is filled only when empty, like the first, but its clear
                    // control is left enabled while the field is locked.
                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getSecondLocId() != null && locations2Select == null) {
                            locations2Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getSecondLocId());
                        }
                    } else if (locations2Select == null) {
                        locations2Select = _executeSimpleChecklist.getSecondLoc();
                    }

                    if (locations2Select != null) {
                        txtLoc2.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc2, true);
                    }

                    // The third and fourth levels are reloaded from the checklist on every view
                    // creation, without the empty check used for the first two.
                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getThirdLocId() != null) {
                            locations3Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getThirdLocId());
                        }
                    } else {
                        locations3Select = _executeSimpleChecklist.getThirdLoc();
                    }

                    if (locations3Select != null) {
                        txtLoc3.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc3, false);
                    }

                    if (!MivirioApplication.isOnline()) {
                        if (_executeSimpleChecklist.getFourthLocId() != null) {
                            locations4Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFourthLocId());
                        }
                    } else {
                        locations4Select = _executeSimpleChecklist.getFourthLoc();
                    }

                    if (locations4Select != null) {
                        txtLoc4.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc4, false);
                    }

                    // Offline with an asset id, the asset comes from the local database; otherwise
                    // the embedded asset is used when present.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getAssetId() != null) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                    } else if (_executeSimpleChecklist.getAsset() != null) {
                        assetSelect = _executeSimpleChecklist.getAsset();
                    }

                    if (assetSelect != null) {
                        txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_asset, false);
                    }

                    // Vehicles are rows of the asset table, so they are loaded through the asset
                    // DAO by the vehicle id.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getVehicleId() != null) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getVehicleId());
                    } else if (_executeSimpleChecklist.getVehicle() != null) {
                        vehicleSelect = _executeSimpleChecklist.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        txtVehicle.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_vehicle, false);
                    }

                    // The activity's description prefills the order description.
                    if (_simpleChecklistActivity.getDescription() != null) {
                        editDescriptionOM.setText(_simpleChecklistActivity.getDescription());
                    }
                }
            } catch (Exception ex) {
                // Any failure while loading the checklist is shown, and the form continues with
                // whatever was set before it.
                Utils.errorShows(ex);
            }

        } else {
            // Free-form branch: no cancel button, the clear-all button is shown and the location
            // block is made visible.
            btnCancelNewMaintOrder.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
            linearLayoutLocation.setVisibility(View.VISIBLE);
        }

        // Loaded fresh on each view creation for the picker filters.
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Example: a stored "2" gives false, "1" or "3" gives true, and a missing setting gives
        // false; the value goes through Integer.parseInt, so it must be numeric.
        Setting settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

        if (settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational != null) {
            ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = Integer.parseInt(settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational.getSettingValue()) != 2;
        } else {
            ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
        }

        // The listeners read the current selections and the inactive-records flag when clicked,
        // not when installed.
        prepareRecyclerView();

        // The company label shows the session user's company when one is set.
        if (userLogged != null && userLogged.getCompany() != null)
            txtCompany.setText(userLogged.getCompany().toString());

        // Saving hides the keyboard first, then save builds, validates and sends the order.
        btnNewMaintOrder.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            save();
        });

        btnClearRecord.setOnClickListener(v -> {
            clearFields();
        });

        // The layout holding the complete logic tree is only shown in online mode.
        if (MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
        }

        // The OEE block runs after the branches above, so the registry's area, locations and asset
        // replace any earlier selection; validateClearButton later locks those fields.
        if (_oeeRd != null) {
            AppointmentsDailyRdOeeFragment.setTitle();

            if (_oeeRd.getCompany() != null && _oeeRd.getCompany().getName() != null)
                txtCompany.setText(_oeeRd.getCompany().getName());

            if (_oeeRd.getArea() != null)
                areaSelect = _oeeRd.getArea();

            if (_oeeRd.getFirstLoc() != null)
                locations1Select = _oeeRd.getFirstLoc();

            if (_oeeRd.getSecondLoc() != null)
                locations2Select = _oeeRd.getSecondLoc();

            if (_oeeRd.getThirdLoc() != null)
                locations3Select = _oeeRd.getThirdLoc();

            if (_oeeRd.getFourthLoc() != null)
                locations4Select = _oeeRd.getFourthLoc();

            if (_oeeRd.getAsset() != null)
                assetSelect = _oeeRd.getAsset();
        }

        // Draws the selections, fills in parent records, shows the clear controls and re-applies
        // configFields for the resulting area.
        fillAutomaticTextRecyclerView();

        // Auto-fill uses the setting's value as a service type id, and only when no type is
        // chosen, so a type picked before the view was rebuilt is not overwritten.
        if (settingKeyAutoFillMaintServiceType != null && settingKeyAutoFillMaintServiceType.getSettingValue() != null && maintServiceTypeSelect == null) {
            getMaintServiceType(settingKeyAutoFillMaintServiceType.getSettingValue());
        }
        return view;
    }

    /**
     * Opens a picker in place of this fragment, choosing the container by the context the form
     * runs in: request first, then checklist activity, then OEE registry, and the main layout when
     * none is set. The transaction goes on the back stack so that going back returns to the form.
     */
    private void transactionRecyclerView(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        if (_maintReq != null)
            transaction.replace(R.id.fragment_frame_layout_maint_order_main, fragment);
        else if (_simpleChecklistActivity != null)
            transaction.replace(R.id.fragment_frame_layout_checklist_activity_main, fragment);
        else if (_oeeRd != null)
            transaction.replace(R.id.frame_layout_oee_new_mo, fragment);
        else
            transaction.replace(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Builds a fresh snapshot of the current selections for each picker, so a list can be narrowed
     * by the area, upper locations, asset, teams and work center chosen so far.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaintReq(_maintReq);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setMaintServiceType(maintServiceTypeSelect);
        filterRecyclerView.setEmployeeTeam(employeeTeamSelect);
        filterRecyclerView.setOperatorTeam(operatorTeamSelect);
        filterRecyclerView.setWorkCenter(workCenterSelect);
        return filterRecyclerView;
    }

    /**
     * Installs one click listener per picker field. Every listener hides the keyboard, passes a
     * filter snapshot and this fragment as target with a request code, and opens the list; the
     * chosen record arrives in onActivityResult under that request code.
     */
    private void prepareRecyclerView() {

        txtArea.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewArea
            ListViewArea listViewArea = new ListViewArea();
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());

            listViewArea.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);

            transactionRecyclerView(listViewArea);
        });

        // The four location pickers differ only in loc_type, the level 1 to 4 being chosen, and in
        // their request code.
        txtLoc1.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("loc_type", 1);
            // The current inactive-records flag travels with the picker under is_active_key.
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

            // create a new instance of ListViewLocation
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewLocation.setArguments(bundle);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);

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
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);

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
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);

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
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);

            transactionRecyclerView(listViewLocation);
        });

        // Asset picker filtered to the ASSET type through asset_type_id.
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
            listViewAsset.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);

            transactionRecyclerView(listViewAsset);
        });

        // The vehicle picker reuses the asset request code; onActivityResult tells the result
        // apart by the returned record's asset type.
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
            listViewAsset.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);

            transactionRecyclerView(listViewAsset);
        });

        // Assembly picker filtered to the ASSEMBLY type, with its own request code.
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
            listViewAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);

            transactionRecyclerView(listViewAssembly);
        });

        // Both asset-part pickers use one request code; is_asset_part_child selects the level, and
        // the result comes back under asset_part_id or asset_part_child_id.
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
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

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
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);

            transactionRecyclerView(listViewAssetPart);
        });

        // Component picker filtered to the COMPONENT type; the filter snapshot carries the upper
        // levels chosen so far.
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
            listViewComponent.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);

            transactionRecyclerView(listViewComponent);

        });

        // Service type and nature pickers take no arguments beyond the filter snapshot.
        txtTypeService.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewMaintServiceType
            ListViewMaintServiceType listViewMaintServiceType = new ListViewMaintServiceType();
            listViewMaintServiceType.setFilterRecyclerView(getFilterRecyclerView());

            listViewMaintServiceType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE);

            transactionRecyclerView(listViewMaintServiceType);
        });

        txtNatureService.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewMaintServiceNature
            ListViewMaintServiceNature listViewMaintServiceNature = new ListViewMaintServiceNature();
            listViewMaintServiceNature.setFilterRecyclerView(getFilterRecyclerView());

            listViewMaintServiceNature.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_NATURE_SERVICE);

            transactionRecyclerView(listViewMaintServiceNature);
        });

        // Employee picker with employee_type_id 1 and the maintenance-order flag; once a team is
        // chosen, its id is passed as employee_team_id.
        txtEmployee.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 1);
            bundle.putBoolean("is_maint_order_filter", true);

            if (employeeTeamSelect != null)
                bundle.putInt("employee_team_id", employeeTeamSelect.getId());

            // create a new instance of ListViewEmployee
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployee.setArguments(bundle);
            listViewEmployee.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);

            transactionRecyclerView(listViewEmployee);

        });

        // Team picker for employee type 1; the operator team picker below uses type 2 and the same
        // request code.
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
            listViewEmployeeTeam.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);

            transactionRecyclerView(listViewEmployeeTeam);

        });

        // Operator picker: employee type 2 on the employee request code; its result comes back
        // under operator_id.
        txtOperator.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a Bundle object
            Bundle bundle = new Bundle();
            // each of which is indexed by a unique key
            bundle.putInt("employee_type_id", 2);
            bundle.putBoolean("is_maint_order_filter", true);

            // create a new instance of ListViewEmployee
            ListViewEmployee listViewEmployee = new ListViewEmployee();
            listViewEmployee.setFilterRecyclerView(getFilterRecyclerView());

            // set the Bundle data to the Fragment
            listViewEmployee.setArguments(bundle);
            listViewEmployee.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);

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
            listViewEmployeeTeam.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM);

            transactionRecyclerView(listViewEmployeeTeam);

        });

        // Work-center picker; choosing a work center later clears the selected team and employee.
        txtWorkCenter.setOnClickListener(customView -> {
            Utils.hideKeyboardView(context, customView);

            // create a new instance of ListViewWorkCenter
            ListViewWorkCenter listViewWorkCenter = new ListViewWorkCenter();
            listViewWorkCenter.setFilterRecyclerView(getFilterRecyclerView());

            listViewWorkCenter.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WORK_CENTER);

            transactionRecyclerView(listViewWorkCenter);

        });
    }

    /**
     * Binds every widget, enables the picker fields, hides their clear controls and installs the
     * clear, date and tooltip listeners. It runs on each view creation, so fields locked by the
     * previous run start enabled again until onCreateView locks them.
     */
    public void setFields(View view) {

        txtCompany = (TextView) view.findViewById(R.id.textCompany);
        editDescriptionOM = (EditText) view.findViewById(R.id.editDescriptionOM);
        editExecutedServiceHistoricOM = (EditText) view.findViewById(R.id.editExecutedServiceHistoricOM);
        editDocumentSourceOM = (EditText) view.findViewById(R.id.editDocumentSourceOM);
        editPriorityOM = (EditText) view.findViewById(R.id.editPriorityOM);


        // Pulling down only stops the spinner; the layout serves as a busy indicator for the
        // lookups.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        txtArea = (TextView) view.findViewById(R.id.txtArea);
        txtArea.setEnabled(true);
        // For the area the clear control is enabled before clearTextView hides it and attaches its
        // listener; the other fields do it the other way round.
        Utils.enableClearTextView(view, R.id.clear_area, true);
        clearTextView(R.id.clear_area);

        txtLoc1 = (TextView) view.findViewById(R.id.txtLoc1);
        txtLoc1.setEnabled(true);
        clearTextView(R.id.clear_loc1);
        Utils.enableClearTextView(view, R.id.clear_loc1, true);

        txtLoc2 = (TextView) view.findViewById(R.id.txtLoc2);
        txtLoc2.setEnabled(true);
        clearTextView(R.id.clear_loc2);
        Utils.enableClearTextView(view, R.id.clear_loc2, true);

        txtLoc3 = (TextView) view.findViewById(R.id.txtLoc3);
        txtLoc3.setEnabled(true);
        clearTextView(R.id.clear_loc3);
        Utils.enableClearTextView(view, R.id.clear_loc3, true);

        txtLoc4 = (TextView) view.findViewById(R.id.txtLoc4);
        txtLoc4.setEnabled(true);
        clearTextView(R.id.clear_loc4);
        Utils.enableClearTextView(view, R.id.clear_loc4, true);

        txtAsset = (TextView) view.findViewById(R.id.txtAsset);
        txtAsset.setEnabled(true);
        clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(view, R.id.clear_asset, true);

        txtVehicle = (TextView) view.findViewById(R.id.txtVehicle);
        txtVehicle.setEnabled(true);
        clearTextView(R.id.clear_vehicle);
        Utils.enableClearTextView(view, R.id.clear_vehicle, true);

        txtAssembly = (TextView) view.findViewById(R.id.txtAssembly);
        txtAssembly.setEnabled(true);
        clearTextView(R.id.clear_assembly);
        Utils.enableClearTextView(view, R.id.clear_assembly, true);

        txtAssetPart = (TextView) view.findViewById(R.id.txtAssetPart);
        txtAssetPart.setEnabled(true);
        clearTextView(R.id.clear_asset_part);
        Utils.enableClearTextView(view, R.id.clear_asset_part, true);

        txtAssetPartChild = (TextView) view.findViewById(R.id.txtAssetPartChild);
        txtAssetPartChild.setEnabled(true);
        clearTextView(R.id.clear_asset_part_child);
        Utils.enableClearTextView(view, R.id.clear_asset_part_child, true);

        txtComponent = (TextView) view.findViewById(R.id.txtComponent);
        txtComponent.setEnabled(true);
        clearTextView(R.id.clear_component);
        Utils.enableClearTextView(view, R.id.clear_component, true);

        txtTypeService = (TextView) view.findViewById(R.id.txtTypeService);
        txtTypeService.setEnabled(true);
        clearTextView(R.id.clear_type_service);
        Utils.enableClearTextView(view, R.id.clear_type_service, true);

        txtNatureService = (TextView) view.findViewById(R.id.txtNatureService);
        txtNatureService.setEnabled(true);
        clearTextView(R.id.clear_nature_service);
        Utils.enableClearTextView(view, R.id.clear_nature_service, true);

        txtEmployeeTeam = (TextView) view.findViewById(R.id.txtEmployeeTeam);
        txtEmployeeTeam.setEnabled(true);
        clearTextView(R.id.clear_employee_team);
        Utils.enableClearTextView(view, R.id.clear_employee_team, true);

        txtEmployee = (TextView) view.findViewById(R.id.txtEmployee);
        txtEmployee.setEnabled(true);
        clearTextView(R.id.clear_employee);
        Utils.enableClearTextView(view, R.id.clear_employee, true);

        txtOperatorTeam = (TextView) view.findViewById(R.id.txtOperatorTeam);
        txtOperatorTeam.setEnabled(true);
        clearTextView(R.id.clear_operator_team);
        Utils.enableClearTextView(view, R.id.clear_operator_team, true);

        txtOperator = (TextView) view.findViewById(R.id.txtOperator);
        txtOperator.setEnabled(true);
        clearTextView(R.id.clear_operator);
        Utils.enableClearTextView(view, R.id.clear_operator, true);

        // Date fields are edited through openDateTimePicker, which writes both the text and the
        // matching DateTime field.
        txtEstFinishAt = (TextView) view.findViewById(R.id.textEstFinishAt);
        txtEstFinishAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtEstFinishAt);
        });

        txtDeliveryAt = (TextView) view.findViewById(R.id.textDeliveryAt);
        txtDeliveryAt.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtDeliveryAt);
        });


        txtScheduledTo = (TextView) view.findViewById(R.id.textScheduledTo);
        txtScheduledTo.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            openDateTimePicker(txtScheduledTo);
        });

        txtOpenedAt = (TextView) view.findViewById(R.id.textOpenedAt);
        // Initial texts use the current UTC date; fillAutomaticTextRecyclerView later rewrites the
        // three editable ones from the DateTime fields.
        txtOpenedAt.setText(Utils.getDateUTCFormat());

        txtScheduledTo.setText(Utils.getDateUTCFormat());
        txtDeliveryAt.setText(Utils.getDateUTCFormat());
        txtEstFinishAt.setText(Utils.getDateUTCFormat());

        // The work center is not re-enabled here; only its clear control is hidden and wired.
        txtWorkCenter = (TextView) view.findViewById(R.id.txtWorkCenter);
        clearTextView(R.id.clear_work_center);


        // Only null dates are reset, so picked dates survive a rebuilt view; clearFields is what
        // resets them to now.
        if (openedAtDateTime == null)
            openedAtDateTime = DateTime.now();

        if (deliveryAtDateTime == null)
            deliveryAtDateTime = DateTime.now();

        if (estFinishAtDateTime == null)
            estFinishAtDateTime = DateTime.now();

        if (scheduledToDateTime == null)
            scheduledToDateTime = DateTime.now();

        // Location block, made visible in the free-form branch of onCreateView.
        linearLayoutLocation = (LinearLayout) view.findViewById(R.id.linear_layout_location);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_maint_order);
        colorMaintServiceTypeSelect = (ImageView) view.findViewById(R.id.img_color_bar);

        tableRowLoc3 = (TableRow) view.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc3 = (TableRow) view.findViewById(R.id.tableRowTextLoc3);

        tabExecutedServiceHistoricOMTitle = (TableRow) view.findViewById(R.id.tabExecutedServiceHistoricOMTitle);
        tabExecutedServiceHistoricOM = (TableRow) view.findViewById(R.id.tabExecutedServiceHistoricOM);

        // Third and fourth location, vehicle and work-center rows start hidden; configFields and
        // the settings read below reveal them.
        tableRowLoc3.setVisibility(View.GONE);
        tableRowTextLoc3.setVisibility(View.GONE);

        tableRowLoc4 = (TableRow) view.findViewById(R.id.tableRowLoc4);
        tableRowTextLoc4 = (TableRow) view.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4.setVisibility(View.GONE);
        tableRowTextLoc4.setVisibility(View.GONE);

        tableRowVehicle = (TableRow) view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = (TableRow) view.findViewById(R.id.tableRowTextVehicle);
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);

        tableRowWorkCenter = (TableRow) view.findViewById(R.id.tableRowWorkCenter);
        tableRowTextWorkCenter = (TableRow) view.findViewById(R.id.tableRowTextWorkCenter);
        tableRowWorkCenter.setVisibility(View.GONE);
        tableRowTextWorkCenter.setVisibility(View.GONE);

        tableLayoutCompleteLogicTree = (TableLayout) view.findViewById(R.id.tableLayoutCompleteLogicTree);

        btnNewMaintOrder = (Button)view.findViewById(R.id.btn_new_record_save);
        btnCancelNewMaintOrder = (Button)view.findViewById(R.id.btn_new_record_cancel);
        btnClearRecord = (Button)view.findViewById(R.id.btn_clear_record);

        // Info icons start hidden; validateClearButton shows the ones whose selection is set.
        infoAssetView = view.findViewById(R.id.tooltip_asset);
        infoVehicleView = view.findViewById(R.id.tooltip_vehicle);
        infoAssemblyView = view.findViewById(R.id.tooltip_assembly);
        infoComponentView = view.findViewById(R.id.tooltip_component);
        infoLoc1View = view.findViewById(R.id.tooltip_loc1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc4);

        infoAssetView.setVisibility(View.GONE);
        infoVehicleView.setVisibility(View.GONE);
        infoAssemblyView.setVisibility(View.GONE);
        infoComponentView.setVisibility(View.GONE);
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);

        // Dismisses a tooltip shown before, then opens a new one above the icon with the text
        // validateTooltip builds for the asset.
        infoAssetView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(ASSET), Gravity.TOP);

        });

        // The remaining icons follow the same pattern with their own validateTooltip key.
        infoVehicleView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(VEHICLE), Gravity.TOP);

        });

        infoAssemblyView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(ASSEMBLY), Gravity.TOP);

        });

        infoComponentView.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(COMPONENT), Gravity.TOP);

        });

        infoLoc1View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC1), Gravity.TOP);

        });

        infoLoc2View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC2), Gravity.TOP);

        });

        infoLoc3View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC3), Gravity.TOP);

        });

        infoLoc4View.setOnClickListener(v -> {
            if (tooltip != null || (tooltip !=null && tooltip.isShowing()))
                tooltip.dismiss();

            tooltip = Utils.createTooltip(context, v, validateTooltip(LOC4), Gravity.TOP);

        });

        // Any scroll of the form dismisses the open tooltip so it does not stay over another
        // field.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if (tooltip != null)
                tooltip.dismiss();
        });

        // With a default status setting of 3 the executed-service rows are shown; the value is
        // parsed as an integer, so it must be numeric.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS);
        if (setting != null && Integer.parseInt(setting.getSettingValue()) == 3){
            tabExecutedServiceHistoricOM.setVisibility(View.VISIBLE);
            tabExecutedServiceHistoricOMTitle.setVisibility(View.VISIBLE);
        }

        // Vehicle rows are shown when the global setting is 1; configFields may hide them again by
        // the area's setting.
        setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        if (setting != null && Integer.parseInt(setting.getSettingValue()) == 1){
            tableRowVehicle.setVisibility(View.VISIBLE);
            tableRowTextVehicle.setVisibility(View.VISIBLE);
        }

        // Applies the activity's button colours to the new layout.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackgroundColorButton(view);
    }

    /**
     * Online mode posts the order right away behind a progress dialog. Offline mode marks it for
     * sync, writes it to the local table, calls MivirioServicePOST.sendMaintOrderNew when the
     * device is connected, and then resets the form through clearForm.
     */
    public void checkOnlineMode() {

        if (MivirioApplication.isOnline()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            sendData();
        } else {
            try {

                // The sync flag marks the stored row as not yet sent.
                newRecord.setNeedSync(true);

                databaseHelper.getMaintOrderDao().createOrUpdate(newRecord);

                if (Utils.isConnected(context))
                    MivirioServicePOST.sendMaintOrderNew(databaseHelper, true, null);

                clearForm(newRecord);
            }catch (SQLException ex){
                Utils.errorShows(ex);
            }
        }
    }

    /**
     * Signs in with the session user, then posts newRecord in the form built by
     * MivirioServicePOST.prepareMaintOrderNew. Each path closes the progress dialog: an accepted
     * order clears the form, a rejection shows the server's errors, and a network failure is shown
     * through Utils.alertErrors.
     */
    public void sendData() {

        MivirioClient.getInstance().setRequestLogin(userLogged, false);

        MivirioClient.getInstance().getSignIn(new MivirioCallbacks(){

            @Override
            public void onResponse(Boolean success) {
                if (success) {

                    MivirioClient.getInstance().sendMaintOrder(MivirioServicePOST.prepareMaintOrderNew(newRecord), new MivirioCallbacksClass<MaintOrder>(){

                        @Override
                        public void onResponse(MaintOrder maintOrderResult) {

                            Utils.dialogDismiss(dialog);

                            // Accepted only when the response has an id and its meta-errors text
                            // equals the empty string; a null meta-errors value goes to the
                            // rejection branch.
                            if(maintOrderResult != null && maintOrderResult.getId() != null && "".equals(maintOrderResult.getMetaErrors())) {

                                try {
                                    // The server's copy, with its id and status, is what clearForm
                                    // uses to decide whether to open the order.
                                    clearForm(maintOrderResult);
                                }catch (Exception ex){
                                    Utils.errorShows(ex);
                                }

                            } else {

                                // The dialog shows the server's meta errors when there are any and
                                // a generic error otherwise.
                                Utils.createDialog(context, context.getString(R.string.wert_error), (maintOrderResult != null && maintOrderResult.getMetaErrors() != null) ? maintOrderResult.getMetaErrors() : context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            // Network and HTTP failures are turned into a message for the orders
                            // table.
                            Utils.alertErrors(context, Utils.getRetrofitError(error,table, context));
                        }
                    });

                } else {
                    // An unsuccessful sign-in only closes the dialog; nothing is sent.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error,table, context));
            }
        });
    }

    /**
     * Runs after a successful save. For an OEE registry the buttons are hidden so the same form
     * cannot be sent twice; otherwise the form is cleared and, when the saved order's status is
     * OPENED, its detail screen is opened in the container that fits the context. The status id
     * must not be null here.
     */
    public void clearForm(MaintOrder maintOrder) {

        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        if (_oeeRd != null){
            btnNewMaintOrder.setVisibility(View.GONE);
            btnCancelNewMaintOrder.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.GONE);
        }else {
            clearFields();

            // Orders saved with any other status leave the user on the cleared form.
            if (maintOrder.getMaintOrderStatusId().intValue() == MaintOrderStatus.OPENED) {

                MaintOrderFragment mOrderF = new MaintOrderFragment();
                // The saved order is handed over through the static setMaintOrder call rather than
                // through an instance.
                MaintOrderFragment.setMaintOrder(maintOrder);
                mOrderF.isOnline(false);
                mOrderF.isApproval(false);
                mOrderF.isHome(false);
                mOrderF.isMyMaintOrderList(false);
                mOrderF.isHistoricOM(false);

                // From a request, the order detail replaces the maintenance-order container and
                // goes on the back stack.
                if (_maintReq != null) {
                    getFragmentManager().beginTransaction().replace(R.id.fragment_frame_layout_maint_order_main, new MaintOrderFragment()).addToBackStack("MaintOrderFragment").commit();
                }else if(_simpleChecklistActivity != null){

                    // From a checklist activity, the caller's target fragment gets RESULT_OK with
                    // an empty intent, and this fragment is popped off the back stack.
                    Intent resultIntent = new Intent();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, resultIntent);

                    getFragmentManager().popBackStack();
                }else{
                    // Without a request or checklist, the detail screen replaces the main layout.
                    getFragmentManager().beginTransaction().replace(R.id.fragment_layout, new MaintOrderFragment()).addToBackStack("MaintOrderFragment").commit();
                }
            }
        }

    }

    // Tooltip text for the selected item: 1-4 locations, 5 asset, 6 vehicle, 7 assembly, 8 component
    private String validateTooltip(int reference) {
        // Builds HTML with <br/> between entries: the code first, then one resource label per
        // attribute followed by a space and the value when it is not null. Labels appear even when
        // the value is null, and an unset selection or unknown key leaves the text empty.
        String message = "";
        switch (reference) {
            case LOC1:
                if (locations1Select != null) {
                    if (locations1Select.getCode() != null) {
                        message += locations1Select.getCode();
                    }
                    // Example: a first location with code L1 and no address gives L1<br/> followed
                    // by the address label, with no value after it.
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations1Select.getAddress() != null) {
                        message += " " + locations1Select.getAddress();
                    }
                }
                break;
            case LOC2:
                if (locations2Select != null) {
                    if (locations2Select.getCode() != null) {
                        message += locations2Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations2Select.getAddress() != null) {
                        message += " " + locations2Select.getAddress();
                    }
                }
                break;
            case LOC3:
                if (locations3Select != null) {
                    if (locations3Select.getCode() != null) {
                        message += locations3Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations3Select.getAddress() != null) {
                        message += " " + locations3Select.getAddress();
                    }
                }
                break;
            case LOC4:
                if (locations4Select != null) {
                    if (locations4Select.getCode() != null) {
                        message += locations4Select.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations4Select.getAddress() != null) {
                        message += " " + locations4Select.getAddress();
                    }
                }
                break;
            // Assets, vehicles and assemblies share the same six labelled attributes after the
            // code.
            case ASSET:
                if (assetSelect != null) {
                    if (assetSelect.getCode() != null) {
                        message += assetSelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null) {
                        message += " " + assetSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null) {
                        message += " " + assetSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null) {
                        message += " " + assetSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null) {
                        message += " " + assetSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null) {
                        message += " " + assetSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null) {
                        message += " " + assetSelect.getPhysicalLocation();
                    }
                }
                break;
            case VEHICLE:
                if (vehicleSelect != null) {
                    if (vehicleSelect.getCode() != null) {
                        message += vehicleSelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (vehicleSelect.getCapital() != null) {
                        message += " " + vehicleSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (vehicleSelect.getPrimaryFunction() != null) {
                        message += " " + vehicleSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (vehicleSelect.getSecondaryFunction() != null) {
                        message += " " + vehicleSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (vehicleSelect.getAssetModel() != null) {
                        message += " " + vehicleSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (vehicleSelect.getSerialNumber() != null) {
                        message += " " + vehicleSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (vehicleSelect.getPhysicalLocation() != null) {
                        message += " " + vehicleSelect.getPhysicalLocation();
                    }
                }
                break;
            case ASSEMBLY:
                if (assemblySelect != null) {
                    if (assemblySelect.getCode() != null) {
                        message += assemblySelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assemblySelect.getCapital() != null) {
                        message += " " + assemblySelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assemblySelect.getPrimaryFunction() != null) {
                        message += " " + assemblySelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assemblySelect.getSecondaryFunction() != null) {
                        message += " " + assemblySelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assemblySelect.getAssetModel() != null) {
                        message += " " + assemblySelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assemblySelect.getSerialNumber() != null) {
                        message += " " + assemblySelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assemblySelect.getPhysicalLocation() != null) {
                        message += " " + assemblySelect.getPhysicalLocation();
                    }
                }
                break;
            case COMPONENT:
                if (componentSelect != null) {
                    if (componentSelect.getCode() != null) {
                        message += componentSelect.getCode();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (componentSelect.getCapital() != null) {
                        message += " " + componentSelect.getCapital();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (componentSelect.getPrimaryFunction() != null) {
                        message += " " + componentSelect.getPrimaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (componentSelect.getSecondaryFunction() != null) {
                        message += " " + componentSelect.getSecondaryFunction();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (componentSelect.getAssetModel() != null) {
                        message += " " + componentSelect.getAssetModel();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (componentSelect.getSerialNumber() != null) {
                        message += " " + componentSelect.getSerialNumber();
                    }
                    message += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (componentSelect.getPhysicalLocation() != null) {
                        message += " " + componentSelect.getPhysicalLocation();
                    }
                    // Components add a replace date, reformatted from its UTC string with the
                    // app's date format.
                    message += "<br/>" + context.getString(R.string.wert_title_replace_date);
                    if (componentSelect.getReplaceDate() != null) {
                        message += " " + Utils.formatDateFromStringUTC(
                                componentSelect.getReplaceDate(),
                                null, context.getString(R.string.wert_date_formatter));
                    }
                }
                break;
        }
        // The HTML is passed through Utils.stripHtml before it reaches the tooltip.
        return Utils.stripHtml(message);
    }

    /**
     * Matches the whole string against sPatternPriority; a comma decimal such as 4,5 is accepted,
     * and the callers turn the comma into a dot before parsing.
     */
    private boolean isValidPriority(String priority){
        if(sPatternPriority.matcher(priority).matches()){
            return true;
        }
        return false;
    }

    /**
     * Cancel for a request-linked form. A user with the new-order permission but without the list
     * permission gets a fresh form for the same request; everyone else sees the request's order
     * list. Both replace the maintenance-order container and go on the back stack.
     */
    public void onCancelRecord(){
        PermissionUserGroupDevice permissionOnlyListOm = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.LIST_OM);
        PermissionUserGroupDevice permissionToOpenALlOm = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_OM);

        if (permissionOnlyListOm == null && permissionToOpenALlOm != null){
            NewMaintOrderFragment newMaintOrder = new NewMaintOrderFragment();
            newMaintOrder.setMaintReq(_maintReq);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_main, newMaintOrder)
                    .addToBackStack("MaintOrderListFragment").commit();
        }else{
            MaintOrderListFragment maintOrderListFragment = new MaintOrderListFragment();
            maintOrderListFragment.setMaintReq(_maintReq);

            getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_main, maintOrderListFragment)
                    .addToBackStack("MaintOrderListFragment").commit();
        }
    }

    /**
     * Shows a date-only dialog for one of the three editable date fields. The picked day gets the
     * current hour and minute with zero seconds, is written to the text view in the app's date
     * format, and is stored in the DateTime field that matches the view's id.
     */
    public void openDateTimePicker(TextView thisTextView) {
        View dateTimeView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity)context).setBackgroundColorButton(dateTimeView);

        // A plain AlertDialog hosting the date layout; the set button is its only way to store a
        // value.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final DatePicker datePicker = dateTimeView.findViewById(R.id.date_picker);

        // With the no-retroactive setting at "1", days before the current time cannot be picked; a
        // failure to set the minimum is shown and the dialog still opens.
        if(notOpeningOmRetroactive!=null) {
            if (notOpeningOmRetroactive.getSettingValue().equals("1")) {
                try{
                    datePicker.setMinDate(new Date().getTime());
                }catch (Exception e){
                    Utils.errorShows(e);
                }
            }
        }

        View dateSelect = dateTimeView.findViewById(R.id.btn_date_time_set);
        dateSelect.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            DateTime dateTimeNow = new DateTime();
            // DatePicker months start at 0, hence the +1: the first month of the year comes back
            // as 0 and becomes Joda month 1.
            DateTime dateTimeNew = new DateTime(
                    datePicker.getYear(),
                    datePicker.getMonth() + 1,
                    datePicker.getDayOfMonth(),
                    dateTimeNow.getHourOfDay(),
                    dateTimeNow.getMinuteOfHour(),
                    0
            );

            thisTextView.setText(dateTimeNew.toString(getActivity().getString(R.string.wert_date_formatter)));

            // The view id picks the target field; a view with another id would only get its text
            // updated.
            if (thisTextView.getId() == R.id.textEstFinishAt) {
                estFinishAtDateTime = dateTimeNew;
            }else if (thisTextView.getId() == R.id.textDeliveryAt) {
                deliveryAtDateTime = dateTimeNew;
            }else if (thisTextView.getId() == R.id.textScheduledTo) {
                scheduledToDateTime = dateTimeNew;
            }

            alertDialog.dismiss();
        });

        alertDialog.setView(dateTimeView);
        alertDialog.show();
    }

    /**
     * Applies the settings that depend on the selected area, passing the area id when an area is
     * chosen and using the global setting otherwise. It toggles the third and fourth location rows
     * and the vehicle rows, reloads the work-center and delivery-date settings, shows the
     * work-center rows when that setting is "2", and rebuilds the menu for the area. Errors are
     * shown and the remaining steps are skipped.
     */
    public void configFields() {
        try {
            Integer idCorp = null;

            if (areaSelect != null) {
                idCorp = areaSelect.getId();
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, idCorp)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc3.setVisibility(View.GONE);
                tableRowTextLoc3.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, idCorp)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc4.setVisibility(View.GONE);
                tableRowTextLoc4.setVisibility(View.GONE);
            }

            // This per-area check overrides the global vehicle-row choice made in setFields.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, idCorp)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            if (idCorp != null) {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, idCorp);

                settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT, idCorp);
            } else {
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);

                settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT);
            }

            // configFields only shows these rows; it has no branch that hides them.
            if(settingKeyHideWorkCenter != null){
                if(settingKeyHideWorkCenter.getSettingValue().equals("2")){
                    tableRowWorkCenter.setVisibility(View.VISIBLE);
                    tableRowTextWorkCenter.setVisibility(View.VISIBLE);
                }
            }

            // The menu is rebuilt only once onCreateOptionsMenu has stored it, since the barcode
            // item depends on the area.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mMenuInflater);
            }
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Refreshes the text views that show the selected area, locations, asset hierarchy, employees,
     * teams, service type and dates, filling in parent records from the database when offline.
     */
    public void fillAutomaticTextRecyclerView(){
        // The whole refresh sits in one try block, so an exception at one step skips the later
        // ones, including validateClearButton and configFields, and is only shown.
        try {
            // Each selection is drawn, then used to fill its parents. Offline, a parent is
            // reloaded from the local database by the child's id and replaces the current pick,
            // with the embedded parent used when that lookup finds nothing; online, an existing
            // pick is kept and the child's embedded parent is used only when nothing is selected.
            if(areaSelect !=null) txtArea.setText(areaSelect.toString());
            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());
                if (locations1Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (locations1Select.getArea() != null) {
                        txtArea.setText(locations1Select.getArea().toString());
                        areaSelect = locations1Select.getArea();
                    }
                }
            }
            // The second location's parent id names the first location; the same offline and
            // online rule applies.
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (locations2Select.getArea() != null) {
                        txtArea.setText(locations2Select.getArea().toString());
                        areaSelect = locations2Select.getArea();
                    }
                }
                if (locations2Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }
            // For the third level, offline walks up the stored ids from third to second to first;
            // online the embedded chain is used, where getLocation is the second level and
            // getLocationLocation the first. Unlike the upper levels, online the embedded area and
            // locations overwrite existing picks.
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }
                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                        if (locations2Select.getLocationId() != null) {
                            if (!MivirioApplication.isOnline())
                                locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                            else  if(locations2Select.getLocation()!=null) {
                                txtLoc1.setText(locations2Select.getLocation().toString());
                                locations1Select=locations2Select.getLocation();
                            }
                        }
                    }
                } else {
                    if (locations3Select.getLocation() != null) {
                        txtLoc2.setText(locations3Select.getLocation().toString());
                        locations2Select=locations3Select.getLocation();
                        if (locations3Select.getLocationLocation() != null) {
                            txtLoc1.setText(locations3Select.getLocationLocation().toString());
                            locations1Select=locations3Select.getLocationLocation();
                        }
                    }
                }
            }
            // The fourth level does the same one step deeper: offline it walks the ids up to the
            // first level; online getLocation, getLocationLocation and getFirstLoc give the third,
            // second and first levels.
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }
                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                        if (locations3Select.getLocationId() != null) {
                            if (!MivirioApplication.isOnline())
                                locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            if (locations2Select != null) {
                                txtLoc2.setText(locations2Select.toString());
                                if (locations2Select.getLocationId() != null) {
                                    if (!MivirioApplication.isOnline())
                                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                                }
                            }
                        }
                    }
                } else {
                    if (locations4Select.getLocation() != null) {
                        txtLoc3.setText(locations4Select.getLocation().toString());
                        locations3Select=locations4Select.getLocation();
                        if (locations4Select.getLocationLocation() != null) {
                            txtLoc2.setText(locations4Select.getLocationLocation().toString());
                            locations2Select=locations4Select.getLocationLocation();
                        }
                        if (locations4Select.getFirstLoc() != null) {
                            txtLoc1.setText(locations4Select.getFirstLoc().toString());
                            locations1Select=locations4Select.getFirstLoc();
                        }
                    }
                }
            }
            // An asset carries the ids of its area and its four location levels, and each id
            // present fills the matching field.
            if (assetSelect != null) {
                txtAsset.setText(assetSelect.toString());
                if (assetSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect=assetSelect.getArea();
                    }
                }
                if (assetSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select=assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select=assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select=assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select=assetSelect.getFourthLoc();
                    }
                }
            }
            // For a vehicle the pick is resolved first and the text written after, so a pick kept
            // online is redrawn too.
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());
                if (vehicleSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    if (areaSelect == null && vehicleSelect.getArea() != null) areaSelect = vehicleSelect.getArea();
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                }
                if (vehicleSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null)
                        locations1Select = vehicleSelect.getFirstLoc();
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                }
                if (vehicleSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null)
                        locations2Select = vehicleSelect.getSecondLoc();
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                }
                if (vehicleSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null)
                        locations3Select = vehicleSelect.getThirdLoc();
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                }
                if (vehicleSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null)
                        locations4Select = vehicleSelect.getFourthLoc();
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                }
            }
            // An assembly also names its vehicle or asset. A found vehicle clears assetSelect, but
            // a following asset id can set it again.
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                if (assemblySelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect=assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select=assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select=assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select=assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select=assemblySelect.getFourthLoc();
                    }
                }
                if (assemblySelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assemblySelect.getVehicle()!=null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect=assemblySelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assemblySelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assemblySelect.getAsset()!=null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect=assemblySelect.getAsset();
                    }
                }
            }
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                if (assetPartSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect=assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select=assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select=assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select=assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select=assetPartSelect.getFourthLoc();
                    }
                }
                if (assetPartSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assetPartSelect.getVehicle()!=null){
                        txtVehicle.setText(assetPartSelect.getVehicle().toString());
                        vehicleSelect=assetPartSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assetPartSelect.getAsset()!=null){
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect=assetPartSelect.getAsset();
                    }
                }
                // The assembly comes only from the embedded object, in both modes, and only when
                // both its id and object are present.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect=assetPartSelect.getAssembly();
                }
            }
            // A child asset part fills the same chain and also its parent part.
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect=assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select=assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select=assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select=assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select=assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    if (vehicleSelect != null) txtVehicle.setText(vehicleSelect.toString());
                    else if(assetPartChildSelect.getVehicle()!=null) {
                        txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
                        vehicleSelect=assetPartChildSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assetPartChildSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(assetPartChildSelect.getAsset()!=null){
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect=assetPartChildSelect.getAsset();
                    }
                }
                if (assetPartChildSelect.getAssemblyId() != null && assetPartChildSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
                    assemblySelect=assetPartChildSelect.getAssembly();
                }
                if (assetPartChildSelect.getAssetPartId() != null && assetPartChildSelect.getAssetPart() != null) {
                    txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
                    assetPartSelect=assetPartChildSelect.getAssetPart();
                }
            }
            // A component fills the whole chain above it, from area and locations down to its
            // asset part child.
            if (componentSelect != null) {
                txtComponent.setText(componentSelect.toString());
                if (componentSelect.getAreaId() != null) {
                    if (!MivirioApplication.isOnline())
                        areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    if (areaSelect != null) txtArea.setText(areaSelect.toString());
                    else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect=componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    if (locations1Select != null) txtLoc1.setText(locations1Select.toString());
                    else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select=componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    if (locations2Select != null) txtLoc2.setText(locations2Select.toString());
                    else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select=componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    if (locations3Select != null) txtLoc3.setText(locations3Select.toString());
                    else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select=componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline())
                        locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    if (locations4Select != null) txtLoc4.setText(locations4Select.toString());
                    else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select=componentSelect.getFourthLoc();
                    }
                }
                if (componentSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline())
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    if (vehicleSelect!=null) txtVehicle.setText(vehicleSelect.toString());
                    else if(componentSelect.getVehicle()!=null){
                        txtVehicle.setText(componentSelect.getVehicle().toString());
                        vehicleSelect=componentSelect.getVehicle();
                    }
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (componentSelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline())
                        assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    if (assetSelect != null) txtAsset.setText(assetSelect.toString());
                    else if(componentSelect.getAsset()!=null){
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect=componentSelect.getAsset();
                    }
                }
                // Assembly, part and child part come only from the component's embedded objects,
                // in both modes.
                if (componentSelect.getAssemblyId() != null && componentSelect.getAssembly() != null) {
                    txtAssembly.setText(componentSelect.getAssembly().toString());
                    assemblySelect=componentSelect.getAssembly();
                }
                if (componentSelect.getAssetPartId() != null && componentSelect.getAssetPart() != null) {
                    txtAssetPart.setText(componentSelect.getAssetPart().toString());
                    assetPartSelect=componentSelect.getAssetPart();
                }
                if (componentSelect.getAssetPartChildId() != null && componentSelect.getAssetPartChild() != null) {
                    txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
                    assetPartChildSelect=componentSelect.getAssetPartChild();
                }
            }
            // Offline with no team chosen, the employee's team is loaded by its team id; operators
            // get the same treatment below.
            if (employeeSelect != null) {
                txtEmployee.setText(employeeSelect.toString());
                if(employeeTeamSelect==null &&!MivirioApplication.isOnline())employeeTeamSelect= databaseHelper.getEmployeeTeamDao().queryForId(employeeSelect.getEmployeeTeamId());
            }
            if (operatorSelect != null) {
                txtOperator.setText(operatorSelect.toString());
                if(operatorTeamSelect==null &&!MivirioApplication.isOnline())operatorTeamSelect= databaseHelper.getEmployeeTeamDao().queryForId(operatorSelect.getEmployeeTeamId());
            }
            // With no team after that, the employee's embedded team is used when present.
            if (employeeTeamSelect != null) {
                txtEmployeeTeam.setText(employeeTeamSelect.toString());
            }else{
                if(employeeSelect!=null && employeeSelect.getEmployeeTeam()!=null){
                    txtEmployeeTeam.setText(employeeSelect.getEmployeeTeam().toString());
                    employeeTeamSelect=employeeSelect.getEmployeeTeam();
                }
            }
            if (operatorTeamSelect != null) {
                txtOperatorTeam.setText(operatorTeamSelect.toString());
            }else{
                if(operatorSelect!=null && operatorSelect.getEmployeeTeam()!=null){
                    txtOperatorTeam.setText(operatorSelect.getEmployeeTeam().toString());
                    operatorTeamSelect=operatorSelect.getEmployeeTeam();
                }
            }
            if (maintServiceNatureSelect != null) {
                txtNatureService.setText(maintServiceNatureSelect.toString());
            }
            // Color.parseColor needs a colour string such as #FF0000; one it cannot parse throws
            // and ends the refresh through the catch.
            if (maintServiceTypeSelect != null) {
                colorMaintServiceTypeSelect.setVisibility(View.VISIBLE);
                colorMaintServiceTypeSelect.setBackgroundColor(Color.parseColor(maintServiceTypeSelect.getColor()));
                txtTypeService.setText(maintServiceTypeSelect.toString());
            }
            // Dates are written in the app's date format from the DateTime fields, replacing the
            // UTC texts set in setFields.
            if (scheduledToDateTime != null) {
                txtScheduledTo.setText(scheduledToDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (deliveryAtDateTime != null) {
                txtDeliveryAt.setText(deliveryAtDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (estFinishAtDateTime != null) {
                txtEstFinishAt.setText(estFinishAtDateTime.toString(context.getString(R.string.wert_date_formatter)));
            }
            if (workCenterSelect != null) {
                txtWorkCenter.setText(workCenterSelect.toString());
            }
            // Clear controls and per-area rows are updated last, since the area may have been
            // derived above.
            validateClearButton();
            configFields();
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Shows one dialog listing the failures and returns false, or returns true. The only check is
     * that the estimated finish is not after delivery: a finish on day 5 with delivery on day 4
     * fails, while equal times pass because isAfter is strict. Both fields are set by setFields,
     * so they are not null here.
     */
    private boolean validateFieldsValues() {
        String errorMessage = "";
        boolean valid = true;

        if (estFinishAtDateTime.isAfter(deliveryAtDateTime)) {
            errorMessage += context.getString(R.string.wert_error_delivery_at_date_must_be_greater_than_est_finish_at);
            valid = false;
        }

        if (valid) {
            return true;
        } else {
            Utils.createDialog(context, getString(R.string.wert_error_title), errorMessage, getString(R.string.wert_ok), null);
            return false;
        }
    }

    /**
     * Fills the new order from the form and, if the input is valid, continues with checkOnlineMode().
     */
    private void save() {
        // A new order object on each attempt, so values from a failed attempt are not carried
        // over.
        newRecord = new MaintOrder();
        newRecord.setLoggedUser(userLogged);
        // userLogged must be set here; its company is read without a null check.
        newRecord.setCompany(userLogged.getCompany());
        newRecord.setArea(areaSelect);

        // Optional selections are copied only when set, leaving the order's own values for the
        // rest.
        if (locations1Select != null) {
            newRecord.setFirstLoc(locations1Select);
        }
        if (locations2Select != null) {
            newRecord.setSecondLoc(locations2Select);
        }
        if (locations3Select != null) {
            newRecord.setThirdLoc(locations3Select);
        }
        if (locations4Select != null) {
            newRecord.setFourthLoc(locations4Select);
        }

        if (assetSelect != null) {
            newRecord.setAsset(assetSelect);
        }
        if (assemblySelect != null) {
            newRecord.setAssembly(assemblySelect);
        }

        if (assetPartSelect != null) {
            newRecord.setAssetPart(assetPartSelect);
        }

        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }

        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }

        if (componentSelect != null) {
            newRecord.setComponent(componentSelect);
        }

        // The work center is stored both as the object and as its id.
        if (workCenterSelect != null) {
            newRecord.setWorkCenter(workCenterSelect);
            newRecord.setWorkCenterId(workCenterSelect.getId());
        }

        // Vehicle, nature and type are copied even when null.
        newRecord.setVehicle(vehicleSelect);

        newRecord.setMaintServiceNature(maintServiceNatureSelect);
        newRecord.setMaintServiceType(maintServiceTypeSelect);

        // Offline only, the order gets the group id of the most specific selected item that has an
        // asset group: component, then assembly, then vehicle, then asset. Only the first such
        // item is looked at; if its group has no such id, nothing is set.
        if(!MivirioApplication.isOnline()){
            if (componentSelect != null && componentSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(componentSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    // A lookup error is printed and the order is kept without the group id.
                    e.printStackTrace();
                }
            } else if (assemblySelect != null && assemblySelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(assemblySelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } else if (vehicleSelect != null && vehicleSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(vehicleSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (assetSelect != null && assetSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(assetSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }


        // Line breaks become <br /> tags, so a line break between a and b is stored as a<br />b;
        // the executed-service text gets the same treatment.
        newRecord.setDescription(editDescriptionOM.getText().toString().replaceAll("\\n", "<br />"));
        newRecord.setExecutedService(editExecutedServiceHistoricOM.getText().toString().replaceAll("\\n", "<br />"));

        newRecord.setOriginDoc(editDocumentSourceOM.getText().toString());

        // Date Format pattern yyyy-MM-dd'T'HH:mm:ssZ
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        // Date-only form of the scheduled date, stored as the scheduling group.
        DateTimeFormatter dateOnlyFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Gets the DateTime value from the openedAtDateTime object.
        String openedAt = dateFormatter.print(openedAtDateTime);

        // Gets the DateTime value from the deliveryAtDateTime object.
        String deliveryAt = (deliveryAtDateTime == null) ? "" : dateFormatter.print(deliveryAtDateTime);
        // Example with the Z pattern: 14:30 at an offset of one hour prints as T14:30:00+0100
        // after the date; a null date is stored as an empty string.
        String estFinishAt = (estFinishAtDateTime == null) ? "" : dateFormatter.print(estFinishAtDateTime);

        String scheduledTo = "";
        String scheduledToGroup = "";
        if(scheduledToDateTime != null){
            scheduledTo = dateFormatter.print(scheduledToDateTime);

            // Gets the DateTime value from the scheduledToDateTime object in date only format.
            scheduledToGroup = dateOnlyFormatter.print(scheduledToDateTime);
        }

        newRecord.setOpenedAt(openedAt);
        newRecord.setScheduledTo(scheduledTo);
        newRecord.setScheduledToGroup(scheduledToGroup);
        newRecord.setDeliveryAt(deliveryAt);
        newRecord.setEstFinishAt(estFinishAt);
        // Creation time comes from Utils.getDateTimeUTC, separate from the opened-at value.
        newRecord.setCreatedAt(Utils.getDateTimeUTC());
        newRecord.setExecuted(false);

        try {
            // Priority is set only when the text is non-empty and matches the pattern; a comma
            // becomes a dot, so 2,5 is stored as 2.5. Anything else stays unset, and
            // validateFormInput reports it when a priority is required.
            if (!editPriorityOM.getText().toString().isEmpty()) {
                if (isValidPriority(editPriorityOM.getText().toString())) {
                    newRecord.setPriority(Float.parseFloat(editPriorityOM.getText().toString().replace(',', '.')));
                }
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        newRecord.setEmployeeTeam(employeeTeamSelect);
        newRecord.setEmployee(employeeSelect);
        newRecord.setOperator(operatorSelect);
        newRecord.setOperatorTeam(operatorTeamSelect);

        try {
            // Links the order to the checklist activity it was raised from.
            if (_simpleChecklistActivity != null) {
                newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        try {
            // Status starts at 1. When the status-by-type setting exists, the entry for the chosen
            // service type decides and no match keeps 1; only when that setting is absent does the
            // default-status setting apply. Without a service type the lookup throws, the error is
            // shown and the status stays 1.
            newRecord.setMaintOrderStatusId(1);

            Setting setMOStatusOnCreate = null;
            Setting setMOStatusByType = null;

            // With an area the per-area settings are used, otherwise the global ones.
            if (newRecord.getArea() != null) {
                setMOStatusOnCreate = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS, Integer.valueOf(newRecord.getArea().getId()));
                setMOStatusByType = MivirioDao.getSettingByKey(databaseHelper, Setting.SET_MAINT_ORDER_STATUS_BY_SERVICE_TYPE_ON_CREATE, Integer.valueOf(newRecord.getArea().getId()));
            } else {
                setMOStatusOnCreate = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS);
                setMOStatusByType = MivirioDao.getSettingByKey(databaseHelper, Setting.SET_MAINT_ORDER_STATUS_BY_SERVICE_TYPE_ON_CREATE);
            }

            if (setMOStatusByType != null) {
                // Example: a setting of [[4,2],[7,3]] with service type 7 sets status 3; type 5
                // finds no pair and keeps 1.
                Integer mMoStatusId = getMOStatusByType(maintServiceTypeSelect.getId(), setMOStatusByType.getSettingValue().trim());
                if (mMoStatusId != null) {
                    newRecord.setMaintOrderStatusId(mMoStatusId);
                }
            } else if (setMOStatusOnCreate != null//setting exists
                    ) {
                newRecord.setMaintOrderStatusId(Integer.parseInt(setMOStatusOnCreate.getSettingValue()));
            }

        } catch (Exception err) {
            Utils.errorShows(err);
        }

        try {
            if (_maintReq != null) {
                // The request object is attached, and its server id when it has one.
                newRecord.setMaintReqMobile(_maintReq);

                if (_maintReq.getId() != null) {
                    newRecord.setMaintReqId(_maintReq.getId());
                }

                // A linked request's work center, when it has one, replaces the one chosen in the
                // form, because it is set after it.
                if (_maintReq.getWorkCenter() != null || _maintReq.getWorkCenterId() != null) {
                    newRecord.setWorkCenter(_maintReq.getWorkCenter());
                    newRecord.setWorkCenterId(_maintReq.getWorkCenterId());
                }
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        // Links the order to the OEE registry.
        if (null != _oeeRd)
            newRecord.setOeeDailyRegistryId(_oeeRd.getId());

        // validateFormInput runs first and marks each bad field; the date check only runs if it
        // passed, and only when both pass is the order sent or stored.
        if(validateFormInput() && validateFieldsValues()) {
         checkOnlineMode();
        }
    }

    /**
     * Reads the setting as a JSON array of pairs and returns the status paired with mTypeId, or
     * null. An empty setting reads as an empty array, the first matching pair wins, and malformed
     * JSON is printed and gives null.
     */
    private Integer getMOStatusByType(int mTypeId, String arrayTypes) {
        try {
            if (TextUtils.isEmpty(arrayTypes)) {
                arrayTypes = "[]";
            }

            // Each entry is a pair [service type id, maintenance order status id].
            JSONArray jsonArray = new JSONArray(arrayTypes);

            for (int index = 0; index < jsonArray.length(); index++) {
                if (jsonArray.getJSONArray(index).getInt(0) == mTypeId) {
                    return jsonArray.getJSONArray(index).getInt(1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

	/**
	 * Checks the form against the settings, marking each failing field with an error and focus, so
	 * the last failing field ends up focused. It depends on save having set newRecord's status and
	 * on the session user having an employee. An inactive asset or location instead shows a dialog
	 * and returns false at the end.
	 */
	private boolean validateFormInput() {
		boolean isValid = true;
		txtArea.setError(null);
		txtLoc1.setError(null);
		txtLoc2.setError(null);
		txtAsset.setError(null);
		txtVehicle.setError(null);
		txtWorkCenter.setError(null);
		editDescriptionOM.setError(null);
		editPriorityOM.setError(null);

		// The description is required unless the disable setting holds a value other than "0";
		// when required it needs at least 10 characters, so Leak with 4 fails.
		if (settingDisableMODescription == null || settingDisableMODescription.getSettingValue() == null || settingDisableMODescription.getSettingValue().equals("0")) {
			// Description validation
			if (editDescriptionOM.getText().toString().isEmpty()) {
				editDescriptionOM.setError(getString(R.string.wert_required_field));
				editDescriptionOM.requestFocus();
				isValid = false;
			} else {
				if (editDescriptionOM.getText().toString().length() < 10) {
					editDescriptionOM.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
					editDescriptionOM.requestFocus();
					isValid = false;
				}
			}
		}

		// Area and first location are required only without a linked request, whose values were
		// copied in and locked. Here and below a field counts as filled only when both its text
		// and its selection are set.
		if (_maintReq == null) {
			if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
				txtArea.setError(getString(R.string.wert_required_field));
				txtArea.requestFocus();
				isValid = false;
			}
			if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
				txtLoc1.setError(getString(R.string.wert_required_field));
				txtLoc1.requestFocus();
				isValid = false;
			}
		}
		// se o campo Tipo de Serviço estiver vazio
		if (txtTypeService.getText().toString().isEmpty() || maintServiceTypeSelect == null) {
			txtTypeService.setError(getString(R.string.wert_required_field));
			txtTypeService.requestFocus();
			isValid = false;
		}
		// The chosen service type can itself demand a nature.
		if (maintServiceTypeSelect != null && maintServiceTypeSelect.isNatureRequired()) {
			if (txtNatureService.getText().toString().isEmpty() || maintServiceNatureSelect == null) {
				txtNatureService.setError(getString(R.string.wert_required_field));
				txtNatureService.requestFocus();
				isValid = false;
			}
		}
		// se o campo Agendar para estiver vazio
		if (txtScheduledTo.getText().toString().isEmpty() || txtScheduledTo == null) {
			txtScheduledTo.setError(getString(R.string.wert_required_field));
			txtScheduledTo.requestFocus();
			isValid = false;
		}
		// se o campo Término Previsto estiver vazio
		if (txtEstFinishAt.getText().toString().isEmpty() || txtEstFinishAt == null) {
			txtEstFinishAt.setError(getString(R.string.wert_required_field));
			txtEstFinishAt.requestFocus();
			isValid = false;
		}
		// se o campo Aberto Em estiver vazio
		if (txtOpenedAt.getText().toString().isEmpty() || txtOpenedAt == null) {
			txtOpenedAt.setError(getString(R.string.wert_required_field));
			txtOpenedAt.requestFocus();
			isValid = false;
		}
		// Chaves obrigatórias por Departamentos
		if (userLogged.getEmployee().getAreaId() != null) {
			// The checks in this block use settings keyed by the employee's area; the work-center
			// setting is re-read here and replaces the value configFields loaded for the selected
			// area.
			MAINT_ORDER_MANDATORY_EMPLOYEE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE, userLogged.getEmployee().getAreaId());
			settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, userLogged.getEmployee().getAreaId());

			if(MAINT_ORDER_MANDATORY_EMPLOYEE) {
				if (txtEmployee.getText().toString().isEmpty() || employeeSelect == null) {
					txtEmployee.setError(getString(R.string.wert_required_field));
					txtEmployee.requestFocus();
					isValid = false;
				}
			}
			MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM, userLogged.getEmployee().getAreaId());
			if(MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM) {
				if (txtEmployeeTeam.getText().toString().isEmpty() || employeeTeamSelect == null) {
					txtEmployeeTeam.setError(getString(R.string.wert_required_field));
					txtEmployeeTeam.requestFocus();
					isValid = false;
				}
			}
			MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE, userLogged.getEmployee().getAreaId());
			if(MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE) {
				if (txtNatureService.getText().toString().isEmpty() || maintServiceNatureSelect == null) {
					txtNatureService.setError(getString(R.string.wert_required_field));
					txtNatureService.requestFocus();
					isValid = false;
				}
			}

			// Either an asset or a vehicle satisfies this rule; both fields are marked when
			// neither is set.
			boolean ASSET_AS_MANDATORY_ON_MAINT_ORDER = MivirioDao.isRequiredKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_ORDER, userLogged.getEmployee().getAreaId());
			if(ASSET_AS_MANDATORY_ON_MAINT_ORDER) {
				if ((txtAsset.getText().toString().isEmpty() || assetSelect == null) && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
					txtAsset.setError(getString(R.string.wert_required_field));
					txtVehicle.setError(getString(R.string.wert_required_field));
					txtAsset.requestFocus();
					isValid = false;
				}
			}

			// Chave para validar obrigatoriedade do campo Equipamento
			if (MivirioApplication.isOnline()) {
				// Online only: with this setting at "2", an asset part is required when the chosen
				// vehicle or asset has parts.
				settingAssetMandatoryOnMaintOrder = MivirioDao.getSettingByKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_ORDER, userLogged.getEmployee().getAreaId());
				if (settingAssetMandatoryOnMaintOrder != null && settingAssetMandatoryOnMaintOrder.getSettingValue().equals("2")) {
					if (txtAssetPart.getText().toString().isEmpty() || assetPartSelect == null) {
						// Verificando se o Equipamento tem um Componente vinculado
						if (vehicleSelect != null && vehicleSelect.hasAssetParts()) {
							txtAssetPart.setError(getString(R.string.wert_required_field));
							txtAssetPart.requestFocus();
							isValid = false;
						} else if (assetSelect != null && assetSelect.hasAssetParts()) {
							txtAssetPart.setError(getString(R.string.wert_required_field));
							txtAssetPart.requestFocus();
							isValid = false;
						}
					}
				}
			}

			// A work-center setting of "2" makes the work center required.
			if(settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")){
				// A chave que define qual campo deve ser obrigatório
				if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
					txtWorkCenter.setError(getString(R.string.wert_required_field));
					txtWorkCenter.requestFocus();
					isValid = false;
				}
			}
		} else {
			// Without an employee area, the work-center setting from configFields applies.
			if(settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")){
				// A chave que define qual campo deve ser obrigatório
				if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
					txtWorkCenter.setError(getString(R.string.wert_required_field));
					txtWorkCenter.requestFocus();
					isValid = false;
				}
			}
		}

		// The priority-required setting is first looked up for the area of the asset, or else the
		// vehicle, or globally, and then for the employee's area. A value of "0" in either place
		// makes the priority optional; otherwise it is required.
		Integer areaId = null;
		if (assetSelect != null && assetSelect.getAreaId() != null) {
			areaId = assetSelect.getAreaId();
		} else if (vehicleSelect != null && vehicleSelect.getAreaId() != null) {
			areaId = vehicleSelect.getAreaId();
		}
		Setting settingPriority = null;
		if (areaId == null) {
			// pegar a primeira
			settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED);
		} else {
			settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED, areaId);
		}
		// Required by default, including when neither lookup finds a setting.
		boolean isPriorityRequired = true;
		if (settingPriority != null && settingPriority.getSettingValue().equals("0")) {
			isPriorityRequired = false;
		}
		// Verificando a chave para Departamento
		settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED, userLogged.getEmployee().getAreaId());
		if (settingPriority != null && settingPriority.getSettingValue().equals("0")) {
			isPriorityRequired = false;
		}

		// Se a chave para ver se Prioridade estiver marcada como Ativa
		if (isPriorityRequired && (editPriorityOM.getText().toString().isEmpty() || !isValidPriority(editPriorityOM.getText().toString()))) {
			editPriorityOM.setError(getString(R.string.wert_required_field));
			editPriorityOM.requestFocus();
			isValid = false;
		} else if (!editPriorityOM.getText().toString().isEmpty() && isValidPriority(editPriorityOM.getText().toString())) {
			// A well-formed priority is range-checked whether or not it is required, while a badly
			// formed optional one passes here and save leaves it unset. Bounds default to 0.1 and
			// 5; each comes from the employee's area setting, or else the global one, with a comma
			// read as a dot, so a stored 7,5 means 7.5.
			float priority = Float.parseFloat(editPriorityOM.getText().toString().replace(',', '.'));
			Float maxPriority = 5f;
			Float minPriority = 0.1f;
			boolean isPriorityInRange = true;
			Setting setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MAXIMUM_VALUE, userLogged.getEmployee().getAreaId());
			if (setting != null) {
				// Pegar por departamento
				maxPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.')); // converter de texto para número pq está no banco texto
			} else {
				setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MAXIMUM_VALUE);
				if (setting != null) {
					maxPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.'));
				}
			}
			// Values below 0.1 fail even when the minimum setting is lower: with a minimum of 0 a
			// priority of 0.05 fails, and the message still shows 0.0 as the minimum.
			if (priority > maxPriority || priority < 0.1) {
				isPriorityInRange = false;
			}
			setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MINIMUM_VALUE, userLogged.getEmployee().getAreaId());
			if (setting != null) {
				// Pegar por departamento
				minPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.')); // converter de texto para número pq está no banco texto
			} else {
				setting = MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MINIMUM_VALUE);
				if (setting != null) {
					minPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.'));
				}
			}
			if (priority < minPriority || priority < 0.1) {
				isPriorityInRange = false;
			}
			if (!isPriorityInRange) {
				// The message shows the bounds used, for example 0.1 and 5.0 with the defaults.
				editPriorityOM.setError(String.format(getString(R.string.wert_msg_priority_maint_order), String.valueOf(minPriority), String.valueOf(maxPriority)));
				editPriorityOM.requestFocus();
				isValid = false;
			}
		}

		// With the computed status CLOSED, the executed-service text is required with at least 10
		// characters; the Integer status is unboxed for the comparison.
		if (newRecord.getMaintOrderStatusId() == MaintOrderStatus.CLOSED) {
			editExecutedServiceHistoricOM.setError(null);
			// histórico executados
			if (editExecutedServiceHistoricOM.getText().toString().isEmpty()) {
				editExecutedServiceHistoricOM
						.setError(getString(R.string.wert_required_field));
				editExecutedServiceHistoricOM.requestFocus();
				isValid = false;
			} else {
				if ( editExecutedServiceHistoricOM.getText().toString().length() < 10) {
					editExecutedServiceHistoricOM.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
					editExecutedServiceHistoricOM.requestFocus();
					isValid = false;
				}
			}
		}

		// While inactive records are not allowed, the first inactive one in the order asset,
		// first, second, third, fourth location is named in a dialog and saving stops; vehicles
		// are not checked. The colon is removed from the location label.
		if (!ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL) {
			// Não permitir abrir a OM com Equipamento ou Local inativo
			String assetDeactivatedMessage = "";
			// Validando Equipamento
			if (this.assetSelect != null && !this.assetSelect.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_fieldset_asset);
			} else if (this.locations1Select != null && !this.locations1Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_1).replace(":", "");
			} else if (this.locations2Select != null && !this.locations2Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_2).replace(":", "");
			} else if (this.locations3Select != null && !this.locations3Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_3).replace(":", "");
			} else if (this.locations4Select != null && !this.locations4Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_4).replace(":", "");
			}
			if (!TextUtils.isEmpty(assetDeactivatedMessage)) {
				Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_cant_open_maint_order_with_disabled_asset, assetDeactivatedMessage), getString(R.string.wert_ok), null);
				return false;
			}
		}

		return isValid;
	}

	/**
	 * Resets the form for the next order. The default status setting for the employee's area
	 * decides how much is cleared: with 1, or with no setting, the logic tree and description are
	 * emptied too; with another value they are kept. People, service, priority, document, work
	 * center and dates are cleared in both cases.
	 */
	private void clearFields() {
		newRecord = new MaintOrder();
		// Defaults to 1, so a missing setting or user clears everything; a non-numeric value
		// throws from parseInt.
		int know = 1;
		if(userLogged != null){
			Setting setting = MivirioDao.getSettingByKey(databaseHelper,Setting.DEFAULT_OM_STATUS, userLogged.getEmployee().getAreaId());
			if(setting != null){
				know = Integer.parseInt(setting.getSettingValue());
			}
		}
		if(know == 1){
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
			editDescriptionOM.setText("");
			//Clear objects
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
		}
		txtEmployee.setText("");
		txtEmployeeTeam.setText("");
		txtOperatorTeam.setText("");
		txtOperator.setText("");
		txtNatureService.setText("");
		txtTypeService.setText("");
		editExecutedServiceHistoricOM.setText("");
		editPriorityOM.setText("");
		editDocumentSourceOM.setText("");
		txtDeliveryAt.setText("");
		txtEstFinishAt.setText("");
		txtScheduledTo.setText("");
		txtWorkCenter.setText("");
		// Clear objects
		clearAutocompleteEmployee();
		clearAutocompleteEmployeeTeam();
		clearAutocompleteOperator();
		clearAutocompleteOperatorTeam();
		clearAutocompleteServiceNature();
		clearAutocompleteServiceType();
		clearAutocompleteWorkCenter();
		// Dates go back to now and their texts to the current UTC date, matching a fresh
		// setFields.
		openedAtDateTime = DateTime.now();
		deliveryAtDateTime = DateTime.now();
		estFinishAtDateTime = DateTime.now();
		scheduledToDateTime = DateTime.now();
		txtScheduledTo.setText(Utils.getDateUTCFormat());
		txtDeliveryAt.setText(Utils.getDateUTCFormat());
		txtEstFinishAt.setText(Utils.getDateUTCFormat());
		// Flags go back to their initial values; validateFormInput recomputes the mandatory ones.
		MAINT_ORDER_MANDATORY_EMPLOYEE = false;
		MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false;
		MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
		DEFAULT_VALUE_DELIVERY_AT = 0;
	}
    // endregion
    /* endregion */

    /* region Override Method(s) Class */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first lets configFields and the area clear control call this again without
        // duplicating items. The first item's visibility follows the barcode setting for the
        // selected area, or the global one with no area, and group 0 is hidden when the form
        // belongs to an OEE registry.
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        // Kept so the menu can be rebuilt when the area changes.
        mMenu = menu;
        mMenuInflater = inflater;

        Integer areaId = (this.areaSelect != null) ? this.areaSelect.getId() : null;
        boolean showReadBarcode = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId);
        if(showReadBarcode)
            menu.getItem(0).setVisible(true);
        else
            menu.getItem(0).setVisible(false);

        if(this._oeeRd != null){
            menu.setGroupVisible(0, false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Starts a scan through the zxing integrator bound to this fragment, so the result comes back
     * to onActivityResult. QR codes use a portrait capture screen and only the QR format; bar
     * codes accept every format on a landscape screen. Both use camera 0, lock the orientation and
     * beep.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));
        switch (item.getItemId()) {
            case R.id.read_qrcode:
                MivirioLog.i("NewMaintOrderFragment", "QRCODE");
                // Set before scanning so onActivityResult routes the text to getQrCode.
                _isQrCode = true;
                IntentIntegrator integratorQRCODE = IntentIntegrator.forFragment(this);
                integratorQRCODE.setDesiredBarcodeFormats("QR_CODE");
                integratorQRCODE.setPrompt(context.getString(R.string.wert_scan_qr_code));
                integratorQRCODE.setCameraId(0);
                integratorQRCODE.setOrientationLocked(true);
                integratorQRCODE.setBeepEnabled(true);
                integratorQRCODE.setCaptureActivity(CaptureActivityPortrait.class);
                integratorQRCODE.initiateScan();
                return true;
            case R.id.barcode:
                MivirioLog.i("NewMaintOrderFragment", "BARCODE");
                _isQrCode = false;
                IntentIntegrator integratorBARCODE = IntentIntegrator.forFragment(this);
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
        // Shows the clear control, and for fields that have one the info icon, of each set
        // selection. Area, location and asset controls stay hidden when the form comes from a
        // checklist activity, and the work-center control when a request is linked. For an OEE
        // registry the preset company, area, locations and asset are locked and their clear
        // controls removed.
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
        // Vehicle and lower levels show their controls whether or not a checklist activity is
        // linked.
        if(this.vehicleSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_vehicle);
            Utils.visibleTooltipTextView(view, R.id.tooltip_vehicle);
        }
        if(this.assemblySelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_assembly);
            Utils.visibleTooltipTextView(view, R.id.tooltip_assembly);
        }
        // Asset parts have clear controls but no info icon.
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
            if(this._maintReq == null) {
                Utils.visibleClearTextView(view, R.id.clear_work_center);
            }
        }
        if(this._oeeRd != null){
            if(this._oeeRd.getCompany() != null){
                if(this._oeeRd.getCompany().getName() != null) {
                    this.txtCompany.setEnabled(false);
                }
            }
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
        // Hides a clear control and gives it its click action. Clearing a level also clears every
        // level below it, and clearing any logic-tree level also clears employees, operators and
        // their teams. Example: clearing the second location empties locations two to four, asset,
        // vehicle, assembly, parts, component and people, but keeps the area and first location.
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
                // Clearing the area also rebuilds the menu, since the barcode item depends on the
                // area.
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
                // Clearing the asset keeps the vehicle, and clearing the vehicle keeps the asset.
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
                // Clearing a team also clears its member; clearing the work center clears the
                // employee and team chosen under it.
                case R.id.clear_employee:
                    clearAutocompleteEmployee();
                    break;
                case R.id.clear_work_center:
                    clearAutocompleteWorkCenter();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    break;
                case R.id.clear_operator:
                    clearAutocompleteOperator();
                    break;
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
     * Each clearAutocomplete method empties one field's text, drops its selection and hides its
     * clear control; some also hide the info icon or dismiss the tooltip.
     */
    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    /**
     * Also hides the colour strip that shows the type's colour.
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
     * Dismisses the open tooltip, which may be showing this asset's details.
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

    /**
     * Location clears dismiss the open tooltip too.
     */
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Handles both picker and scan results. The scan result is parsed first; zxing returns
        // null for request codes that are not its own. Picker results are handled only with
        // resultCode -1, which is RESULT_OK: online with a JSON extra the record is decoded with
        // Gson, otherwise it is loaded from the local database by id, and the selections that
        // depend on it are cleared. Only fields are updated here; fillAutomaticTextRecyclerView
        // draws the texts.
        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);
        if (resultCode == -1/*RESULT_OK*/) {

            // A new area clears every lower level, the service type and nature, and the people.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA && intent.hasExtra("area_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));
                    if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                        areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);
                    } else {
                        areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> areaSelect..." + areaSelect.toString());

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
                    clearAutocompleteServiceType();
                    clearAutocompleteServiceNature();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // The extras are tried in order from first to fourth level and only the first one
            // present is used; everything below the chosen level is reset, along with the people.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations1Select..." + locations1Select.toString());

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
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations2Select..." + locations2Select.toString());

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
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations3Select..." + locations3Select.toString());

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
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));
                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> locations4Select..." + locations4Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteEmployee();
                        clearAutocompleteEmployeeTeam();
                        clearAutocompleteOperator();
                        clearAutocompleteOperatorTeam();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

            }

            // The record's type decides the slot: ASSET replaces assetSelect and drops the
            // vehicle, VEHICLE does the reverse, and other types leave both unchanged. Assembly,
            // parts, component and people are cleared, while locations are left for
            // fillAutomaticTextRecyclerView to rewrite.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET && intent.hasExtra("asset_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));
                    Asset assetOrVehicle = null;

                    if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                        assetOrVehicle = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    } else {
                        assetOrVehicle = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                        if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    }

                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteEmployee();
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteOperator();
                    clearAutocompleteOperatorTeam();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }


            // Only the online path with an assembly extra assigns a new assembly; the parts and
            // component below it are cleared.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY && intent.hasExtra("assembly_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("assembly")) {
                        assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assemblySelect..." + assemblySelect.toString());

                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Only the online path with a component extra assigns it; nothing is cleared, since
            // the component is the lowest level.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT && intent.hasExtra("component_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("component")) {
                        componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> componentSelect..." + componentSelect.toString());
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // Both keys are checked, so one result can carry a part and a child part; a new part
            // clears the child and component, and a new child clears the component.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetPartSelect..." + assetPartSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> assetPartChildSelect..." + assetPartChildSelect.toString());

                        clearAutocompleteComponent();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Employee and operator results share this request code and are told apart by their
            // extra keys; the form then scrolls to the bottom.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE) {
                if (intent.hasExtra("employee_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee")) {
                            employeeSelect = gson.fromJson(intent.getExtras().getString("employee"), Employee.class);
                        } else {
                            employeeSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("employee_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> employeeSelect..." + employeeSelect.toString());

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("operator_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> OPERATOR_ID..." + intent.getExtras().getInt("operator_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("operator")) {
                            operatorSelect = gson.fromJson(intent.getExtras().getString("operator"), Employee.class);
                        } else {
                            operatorSelect = databaseHelper.getEmployeeDao().queryForId(intent.getExtras().getInt("operator_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> operatorSelect..." + operatorSelect.toString());

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                scrollView.scrollTo(0, scrollView.getBottom());
            }


            // A new team clears the employee or operator chosen before, so a member is picked
            // again for that team.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE_TEAM) {
                if (intent.hasExtra("employee_team_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> EMPLOYEE_ID..." + intent.getExtras().getInt("employee_team_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("employee_team")) {
                            employeeTeamSelect = gson.fromJson(intent.getExtras().getString("employee_team"), EmployeeTeam.class);
                        } else {
                            employeeTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("employee_team_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> employeeTeamSelect..." + employeeTeamSelect.toString());
                        clearAutocompleteEmployee();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                if (intent.hasExtra("operator_team_id")) {
                    try {
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> OPERATOR_TEAM_ID..." + intent.getExtras().getInt("operator_team_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("operator_team")) {
                            operatorTeamSelect = gson.fromJson(intent.getExtras().getString("operator_team"), EmployeeTeam.class);
                        } else {
                            operatorTeamSelect = databaseHelper.getEmployeeTeamDao().queryForId(intent.getExtras().getInt("operator_team_id"));
                        }
                        MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> operatorTeamSelect..." + operatorTeamSelect.toString());

                        clearAutocompleteOperator();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
                scrollView.scrollTo(0, scrollView.getBottom());
            }

            // A new service type clears the nature, which validateFormInput may require for that
            // type.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SERVICE_TYPE && intent.hasExtra("maint_service_type_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> MAINT_SERVICE_TYPE_ID..." + intent.getExtras().getInt("maint_service_type_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_type")) {
                        maintServiceTypeSelect = gson.fromJson(intent.getExtras().getString("maint_service_type"), MaintServiceType.class);
                    } else {
                        maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(intent.getExtras().getInt("maint_service_type_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> maintServiceTypeSelect..." + maintServiceTypeSelect.toString());
                    clearAutocompleteServiceNature();
                    scrollView.scrollTo(0, scrollView.getBottom());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_NATURE_SERVICE && intent.hasExtra("maint_service_nature_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> MAINT_SERVICE_NATURE_ID..." + intent.getExtras().getInt("maint_service_nature_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_service_nature")) {
                        maintServiceNatureSelect = gson.fromJson(intent.getExtras().getString("maint_service_nature"), MaintServiceNature.class);
                    } else {
                        maintServiceNatureSelect = databaseHelper.getMaintServiceNatureDao().queryForId(intent.getExtras().getInt("maint_service_nature_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> maintServiceNatureSelect..." + maintServiceNatureSelect.toString());
                    scrollView.scrollTo(0, scrollView.getBottom());

                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            // A new work center clears the team and employee.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WORK_CENTER && intent.hasExtra("work_center_id")) {
                try {
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> WORK_CENTER_ID..." + intent.getExtras().getInt("work_center_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("work_center")) {
                        workCenterSelect = gson.fromJson(intent.getExtras().getString("work_center"), WorkCenter.class);
                    } else {
                        workCenterSelect = databaseHelper.getWorkCenterDao().queryForId(intent.getExtras().getInt("work_center_id"));
                    }
                    MivirioLog.i("NewMaintOrderFragment", ">>>>>>>>>> workCenterSelect..." + workCenterSelect.toString());
                    clearAutocompleteEmployeeTeam();
                    clearAutocompleteEmployee();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }

        // Result of a QR code or bar code scan
        if (result != null) {
            // A scan result goes to getQrCode or getBarCode by the mode flag set before the scan,
            // and an empty scan does nothing; anything that is not a scan result is passed to the
            // superclass.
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
     * Drops every logic-tree selection and its text before a scanned record is applied, so nothing
     * from the previous pick mixes in. The area text is left as it is; only its selection is
     * dropped.
     */
    private void clearQRCodeFields()
    {
        MivirioLog.i("NewMaintOrderFragment", "clearQRCodeFields");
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
     * The QR text is JSON decoded into MivirioQrCode; its table picks the branch and its id the
     * record. Online, the record is fetched from the server; offline it is read from the local
     * database and the fields are redrawn. Bad JSON or a missing record ends in a toast.
     */
    public void getQrCode(String qrCode) {
        try {
            Gson gson = new Gson();
            MivirioQrCode code = gson.fromJson(qrCode, MivirioQrCode.class);

            MivirioLog.i("QRCode: ", qrCode);

            clearQRCodeFields();

            switch (code.getTable()) {
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(code.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, code.getId());
                            if (asset != null) {
                                // Offline only assets and vehicles are accepted, and a vehicle
                                // only when vehicle items are enabled for its area; another type
                                // gets a toast, yet the fields are still redrawn.
                                if ((asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE)
                                        && (asset.getAssetTypeId() != AssetType.VEHICLE || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                                    if (asset.getAssetTypeId() == AssetType.ASSET) {
                                        assetSelect = asset;
                                        vehicleSelect = null;
                                    } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                        assetSelect = null;
                                        vehicleSelect = asset;
                                    }

                                } else {
                                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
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
                case "locations":
                    if (MivirioApplication.isOnline()) {
                        getLocation(code.getId());
                    } else {
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, code.getId());
                            if (location != null) {

                                // The location's type picks the level; any type other than second,
                                // third or fourth goes to the first level.
                                if (location.getLocType() == Location.FOURTH_LOC) {
                                    locations4Select = location;
                                } else if (location.getLocType() == Location.THIRD_LOC) {
                                    locations3Select = location;
                                } else if (location.getLocType() == Location.SECOND_LOC) {
                                    locations2Select = location;
                                } else {
                                    locations1Select = location;
                                }

                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Asset parts are only looked up online; offline the scan has no effect beyond the
                // cleared fields.
                case "asset_parts":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(code.getId());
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

    /**
     * Clears the logic tree, then lets Utils.getBarCode resolve the code to a record;
     * populateLogicTree applies it, and a failure passes null so the user gets the no-data toast.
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
                public void onFailure(HTTPResponse httpResponse) {
                    populateLogicTree(null);
                }
            });

        } catch (Exception e) {
            Utils.errorShows(e);
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the lowercase simple class name of the record. Online, each kind is fetched
     * again by id through the QR lookups; offline, locations, vehicles and assets are assigned
     * directly, and asset parts, assemblies and components are not applied. The fields are redrawn
     * right away either way, and online the lookup redraws them again when it answers.
     */
    public void populateLogicTree(Object object) {
        if (object != null) {
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "assetpart": {
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
                }
                case "location": {
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        Location newObject = (Location) object;
                        if (newObject.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = newObject;
                        } else if (newObject.getLocType() == Location.THIRD_LOC) {
                            locations3Select = newObject;
                        } else if (newObject.getLocType() == Location.SECOND_LOC) {
                            locations2Select = newObject;
                        } else {
                            locations1Select = newObject;
                        }
                    }
                    break;
                }
                // Vehicles are looked up through the asset endpoint, as are assemblies and
                // components.
                case "vehicle": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        Asset newObject = (Asset) object;
                        if (newObject.getAssetTypeId() == AssetType.ASSET) {
                            assetSelect = newObject;
                            vehicleSelect = null;
                        } else if (newObject.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = newObject;
                        }
                    }
                    break;
                }
                case "assembly": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                }
                case "component": {
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                } case "asset": {
                    // Offline an asset of vehicle type fills the vehicle slot and any other type
                    // fills the asset slot.
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        Asset newObject = (Asset) object;
                        if (newObject.getAssetTypeId() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = newObject;
                        } else {
                            assetSelect = newObject;
                            vehicleSelect = null;
                        }
                    }
                    break;
                }
            }

            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * GET QR CODE DO WERT ASSET
     */
    public void getAsset(int id_asset) {

        // Fetches a logic-tree item by id and puts it into the slot for its type, clearing the
        // other asset-tree slots. Vehicles need the vehicle setting for their area; a rejected
        // type shows a toast, and the fields are redrawn in either case. Without a connection the
        // user is told and nothing is sent.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id_asset, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {
                    // The response type is Component, which the code assigns to the asset, vehicle
                    // and component slots alike.
                    Component asset = result.getData();

                    if (asset != null) {

                        MivirioLog.i("QRCODE", asset.toString());

                        // When online mode is on the first clause passes, so only the vehicle rule
                        // can reject the item here.
                        if ((MivirioApplication.isOnline() || asset.getAssetTypeId() == AssetType.ASSET || asset.getAssetTypeId() == AssetType.VEHICLE)
                                && (asset.getAssetTypeId() != AssetType.VEHICLE || MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                            if (asset.getAssetTypeId() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                                assemblySelect = null;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                                assemblySelect = null;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.ASSEMBLY) {
                                // An assembly whose parent asset is a vehicle has that parent
                                // moved to the vehicle fields, so fillAutomaticTextRecyclerView
                                // fills the vehicle slot instead of the asset slot.
                                Assembly assembly = asset.convertToAssembly();
                                if (assembly != null && assembly.getAsset() != null && assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    assembly.setVehicle(assembly.getAsset());
                                    assembly.setVehicleId(assembly.getAssetId());
                                    assembly.setAsset(null);
                                    assembly.setAssetId(null);
                                }

                                assetSelect = null;
                                vehicleSelect = null;
                                assemblySelect = assembly;
                                componentSelect = null;
                            } else if (asset.getAssetTypeId() == AssetType.COMPONENT) {
                                // Components get the same move of a vehicle parent into the
                                // vehicle fields.
                                if (asset != null && asset.getAsset() != null && asset.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                    asset.setVehicle(asset.getAsset());
                                    asset.setVehicleId(asset.getAssetId());
                                    asset.setAsset(null);
                                    asset.setAssetId(null);
                                }

                                assetSelect = null;
                                vehicleSelect = null;
                                assemblySelect = null;
                                componentSelect = asset;
                            }
                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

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

                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });

    }

    /**
     * GET QR CODE DO WERT LOCATION
     */
    public void getLocation(int id_location) {

        // Fetches a location by id and places it at the level given by its type, then redraws;
        // missing data gives a toast and a failed request an error alert.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getLocationQrCodeRecord(id_location, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
            @Override
            public void onResponse(GenericResponsePost<Location> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {
                    Location location = result.getData();
                    if (location != null) {
                        if (location.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = location;
                        } else if (location.getLocType() == Location.THIRD_LOC) {
                            locations3Select = location;
                        } else if (location.getLocType() == Location.SECOND_LOC) {
                            locations2Select = location;
                        } else {
                            locations1Select = location;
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
            public void onFailure(HTTPResponse error) {

                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
            }
        });

    }

    /**
     * GET QR CODE DO WERT ASSET PART
     */
    public void getAssetPart(int id_assetPart) {

        // Fetches an asset part by id; a vehicle parent is moved to the vehicle fields, and a part
        // that has a parent part goes to the child slot, otherwise to the part slot.
        swipeRefreshLayout.setRefreshing(true);

        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id_assetPart, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> result) {

                swipeRefreshLayout.setRefreshing(false);

                if (result != null && result.getData() != null) {

                    AssetPart assetPart = result.getData();
                    if (assetPart != null) {

                        if (assetPart != null && assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                            assetPart.setVehicle(assetPart.getAsset());
                            assetPart.setVehicleId(assetPart.getAssetId());
                            assetPart.setAsset(null);
                            assetPart.setAssetId(null);
                        }

                        if (assetPart.getAssetPart() != null) {
                            assetPartChildSelect = assetPart;
                        } else {
                            assetPartSelect = assetPart;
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

                swipeRefreshLayout.setRefreshing(false);

                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
            }
        });

    }

    /**
     * Selects the service type whose id is the setting value. Online it signs in and asks the
     * server for that id with is_sistematic set to 0, taking the first result; offline it reads
     * the local row. The form is redrawn when a type is found, and a non-numeric id offline is
     * caught and shown.
     */
    public void getMaintServiceType(String id) {
        try {
            if (MivirioApplication.isOnline()) {
                swipeRefreshLayout.setRefreshing(true);

                if (!Utils.isConnected(context)) {
                    Utils.msgInternetChecks(context);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                final Map<String, String> filter = new HashMap<>();
                ArrayList<Map<String, String>> and = new ArrayList<>();
                // Both conditions go into one and-list, sent as JSON under the filter key together
                // with the device language.
                and.add(MivirioClient.getInstance().getFilter("maint_service_types.is_sistematic", "0"));
                and.add(MivirioClient.getInstance().getFilter("maint_service_types.id", id));
                filter.put("filter", MivirioClient.getInstance().getJSON(and));
                filter.put("lang", String.valueOf(Utils.getLocaleDevice()));

                MivirioClient.getInstance().setRequestLogin(userLogged, false);
                MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                    @Override
                    public void onResponse(Boolean success) {
                        if (success) {
                            MivirioClient.getInstance().getMaintServiceType(filter, new MivirioCallbacksClass<GenericResponseGet<MaintServiceType>>() {
                                @Override
                                public void onResponse(GenericResponseGet<MaintServiceType> result) {

                                    swipeRefreshLayout.setRefreshing(false);
                                    // An empty result leaves the type unselected and the form
                                    // untouched.
                                    if (result.getData() != null && result.getData().size() > 0 && result.getData().get(0) != null) {
                                        maintServiceTypeSelect = result.getData().get(0);
                                        fillAutomaticTextRecyclerView();
                                    }
                                }

                                @Override
                                public void onFailure(HTTPResponse error) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                                }
                            });
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(HTTPResponse error) {
                        swipeRefreshLayout.setRefreshing(false);
                        Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                    }
                });

            } else {
                maintServiceTypeSelect = databaseHelper.getMaintServiceTypeDao().queryForId(Integer.valueOf(id));
                fillAutomaticTextRecyclerView();
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }
}
