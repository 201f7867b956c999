/*
 * Lets a user fill in and save a new maintenance action plan, either on its own or opened from a
 * checklist activity that pre-fills and locks the area, locations, asset and vehicle. Each picker
 * text view opens a list fragment with this fragment as its target, and the chosen record comes
 * back through onActivityResult into one of the *Select fields. fillAutomaticTextRecyclerView
 * later writes those selections into the views and fills in parent levels up the area and location
 * hierarchy. Saving validates the form and builds a MaintActionPlan from the selections. It then
 * either posts the plan to the server after signing in or, in offline mode, stores it locally, and
 * on success clears the form and, in the checklist case, reports back and pops.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintActionPlan;
import com.mivirio.wert.models.MaintActionPlanCategory;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.UserServer;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewEmployee;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.RecyclerViewMaintActionPlanCategory;
import com.mivirio.wert.views.recyclers.RecyclerViewMaintOrder;
import com.mivirio.wert.views.recyclers.RecyclerViewUserServer;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements InterfaceMivirio through setFields, checkOnlineMode and sendData. setFields must run
 * on a freshly inflated view before any other view field is used. sendData is reached only through
 * checkOnlineMode in online mode.
 */
public class NewMaintActionFragment extends Fragment implements InterfaceMivirio {

    /**
     * Used as the log tag and as the screen name passed to the analytics setup in onCreateView.
     */
    public static final String TAG = "NewMaintActionFragment";
    private EditText editTitle;
    private EditText editCode;
    private RadioGroup radioGroupCreateAlert;
    private RadioGroup radioGroupResponsabile;
    private RadioButton radioCreateAlertNot;
    private RadioButton radioCreateAlertYes;
    private RadioButton radioUser;
    private RadioButton radioEmployee;
    private Button btnNewTag;
    private Button btnClearRecord;
    private Button btnCancelRecord;

    private TableRow tableRowTextLoc3;
    private TableRow tableRowLoc3;
    private TableRow tableRowTextLoc4;
    private TableRow tableRowLoc4;
    private TextView textCompany;
    private TextView txtArea;
    public TextView txtAsset;
    public TextView txtVehicle;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    private TextView txtCategory;
    private TextView txtEmployee;
    private TextView txtResponsible;
    private TextView txtDeadline;
    private TextView txtOM;
    private TextView txtUser;

    /**
     * Holds the current selection for each picker, where null means nothing is chosen.
     * onActivityResult and the checklist prefill set these, fillAutomaticTextRecyclerView shows
     * them and may overwrite parents, and the clear methods null them. save copies the ids of the
     * non-null ones into the record. They live on the fragment instance, not the view, so they
     * survive the view being rebuilt when a picker is popped off the back stack.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    /**
     * The asset and vehicle pickers share one request code, and onActivityResult sorts each
     * returned item into one of these two fields by its asset type.
     */
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private MaintActionPlanCategory maintActionPlanCategorySelect = null;
    private Employee employeeSelect = null;
    private MaintOrder maintOrderSelect = null;
    private UserServer userServerSelect = null;

    /**
     * Shown while the online send runs. Every callback path in sendData dismisses it before
     * showing anything else.
     */
    private ProgressDialog dialog;
    Context context;
    static DatabaseHelper databaseHelper;
    String areaUsers;
    SessionUser userLogged;
    /**
     * Built by save and then read by checkOnlineMode and sendData. save replaces it with a new
     * instance on each attempt, so those two methods work on whatever the latest save assembled.
     */
    MaintActionPlan newRecord = new MaintActionPlan();
    /**
     * Static, so the picked deadline outlives this fragment instance and any rebuild of its view.
     * fillAutomaticTextRecyclerView writes it back into txtDeadline, and save formats it, sending
     * an empty string when it is null.
     */
    private static DateTime dateDeadline;
    /**
     * Table name handed to the error parser when a server call fails, so failures can be described
     * in terms of this table.
     */
    private static String table = "maint_action_plans";
    /**
     * Static root of the form layout. clearTextView and the clear methods look up their icons
     * through it, so it must hold the current inflated layout before setFields runs. If inflation
     * throws, the catch in onCreateView leaves the previous value in place.
     */
    private static View view;

    /**
     * Non-null only when the form is opened from a checklist activity. In that case pickers open
     * in the checklist frame, the cancel button is shown, location data is pre-filled, the saved
     * record links to the activity, and clearForm reports back and pops.
     */
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    /**
     * Checklist run whose area, locations, asset and vehicle pre-fill the form. It is set through
     * setExecuteSimpleChecklist and, in offline mode, reloaded by onCreateView from the local
     * database using the id held by the checklist activity.
     */
    static ExecuteSimpleChecklist _executeSimpleChecklist = null;

    public NewMaintActionFragment() {
        //Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the fragment is shown, because onCreateView reads this field to choose
     * between the checklist and standalone behaviour.
     */
    public void setSimpleChecklistActivity(ExecuteSimpleChecklistActivity executeSimpleChecklistActivity){
        _simpleChecklistActivity = executeSimpleChecklistActivity;
    }

    /**
     * Used as given only in online mode, because offline onCreateView replaces the static field
     * with the row read from the local database.
     */
    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist executeSimpleChecklist){
        _executeSimpleChecklist = executeSimpleChecklist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        setHasOptionsMenu(false);
        try {
            // The result is stored in the static view field, which setFields and clearTextView
            // both rely on.
            view = inflater.inflate(R.layout.new_maint_plan_action, container, false);
        } catch (InflateException e) {
            //inflation errors are ignored
        }
        // Registers this screen with the analytics helper under TAG and the given screen path.
        Piwik.configMatomo(TAG,getActivity(), getActivity().getApplication(),"/new_maint_plan_action");
        context = getActivity();
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_new_maint_plan_action), PermissionUserGroupDevice.MENU_CHECKLIST);
        // The helper, session user and area user are looked up once per view build. The session
        // user and area user feed every filter that getFilterRecyclerView builds for the pickers.
        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        // setFields must come before prepareRecyclerView and the prefill below, because both use
        // the view fields it assigns.
        setFields(view);
        prepareRecyclerView();

        // Shows the company only when there is a session user with a company. Otherwise the field
        // keeps whatever text the layout gave it.
        if(userLogged != null && userLogged.getCompany() != null){
            textCompany.setText( userLogged.getCompany().toString());
        }

        if(_simpleChecklistActivity != null){
            btnCancelRecord.setVisibility(View.VISIBLE);
            // Cancel only hides the keyboard and pops back to the checklist screen; nothing is
            // saved and no result is reported.
            btnCancelRecord.setOnClickListener((view) -> {
                Utils.hideKeyboardView(context, view);
                getFragmentManager().popBackStack();
            });

            try {
                // Offline, the checklist run is read from the local table by the id on the
                // checklist activity. Online, the instance given through setExecuteSimpleChecklist
                // is used together with its embedded objects.
                if(!MivirioApplication.isOnline()){
                    _executeSimpleChecklist = databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }

                // Without a checklist run nothing is pre-filled and every picker stays open for
                // editing, the same as in standalone use.
                if(_executeSimpleChecklist != null){
                    if(!MivirioApplication.isOnline()){
                        if(_executeSimpleChecklist.getAreaId() != null){
                            // Offline, the area is read only when the checklist has an area id, so
                            // an earlier selection stays when it has none. Online, the embedded
                            // area replaces areaSelect even when it is null.
                            areaSelect = databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                        }
                    } else {
                        areaSelect = _executeSimpleChecklist.getArea();
                    }

                    // A pre-filled area is locked: its text view is disabled so the picker cannot
                    // open, and its clear icon is disabled as well.
                    if(areaSelect != null){
                        txtArea.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_area, false);
                    }

                    // Location 1 is taken from the checklist only when nothing is selected yet, so
                    // a value chosen earlier on this instance is kept when the view is rebuilt.
                    // Offline it is read by the checklist id; online the embedded object is used.
                    if(!MivirioApplication.isOnline() && locations1Select == null){
                        locations1Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else
                    {
                        if(locations1Select == null){
                            locations1Select = _executeSimpleChecklist.getFirstLoc();
                        }
                    }

                    // For locations 1 and 2 the text view is disabled but the clear icon is left
                    // enabled, unlike area, levels 3 and 4, asset and vehicle, whose clear icons
                    // are disabled.
                    if(locations1Select != null){
                        txtLoc1.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc1, true);
                    }

                    if(!MivirioApplication.isOnline()){
                        // Offline, location 2 is read only when the checklist has an id for it and
                        // nothing is selected yet; online, the embedded object fills only an empty
                        // selection.
                        if(_executeSimpleChecklist.getSecondLocId() != null && locations2Select == null){
                            locations2Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getSecondLocId());
                        }
                    } else {
                        if(locations2Select == null) {
                            locations2Select = _executeSimpleChecklist.getSecondLoc();
                        }
                    }

                    if(locations2Select != null){
                        txtLoc2.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc2, true);
                    }

                    // Unlike levels 1 and 2, levels 3 and 4 are taken from the checklist on every
                    // build. Online they are set even when the checklist value is null, while
                    // offline they change only when the checklist has an id.
                    if(!MivirioApplication.isOnline()){
                        if(_executeSimpleChecklist.getThirdLocId() != null){
                            locations3Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getThirdLocId());
                        }
                    } else {
                        locations3Select = _executeSimpleChecklist.getThirdLoc();
                    }

                    // The rows for level 3 are shown only when a third location exists after the
                    // prefill, so a checklist with two location levels hides the level 3 and 4
                    // rows.
                    if(locations3Select != null){
                        tableRowTextLoc3.setVisibility(View.VISIBLE);
                        tableRowLoc3.setVisibility(View.VISIBLE);
                        txtLoc3.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc3, false);
                    } else {
                        tableRowTextLoc3.setVisibility(View.GONE);
                        tableRowLoc3.setVisibility(View.GONE);
                    }

                    if(!MivirioApplication.isOnline()){
                        if(_executeSimpleChecklist.getFourthLocId() != null){
                            locations4Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFourthLocId());
                        }
                    } else {
                        locations4Select = _executeSimpleChecklist.getFourthLoc();
                    }

                    if(locations4Select != null){
                        tableRowTextLoc4.setVisibility(View.VISIBLE);
                        tableRowLoc4.setVisibility(View.VISIBLE);
                        txtLoc4.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc4, false);
                    } else {
                        tableRowTextLoc4.setVisibility(View.GONE);
                        tableRowLoc4.setVisibility(View.GONE);
                    }

                    // Offline with an asset id, the asset is read from the local table. Online, or
                    // offline without an id, the embedded asset is used when present, and an
                    // earlier selection stays when the checklist has none.
                    if(!MivirioApplication.isOnline() && _executeSimpleChecklist.getAssetId() != null){
                        assetSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                    } else {
                        if(_executeSimpleChecklist.getAsset() != null)
                            assetSelect = _executeSimpleChecklist.getAsset();
                    }

                    if(assetSelect != null){
                        txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_asset, false);
                    }

                    // The vehicle follows the same rule as the asset: offline lookup by id,
                    // otherwise the embedded object when present.
                    if(!MivirioApplication.isOnline() && _executeSimpleChecklist.getVehicleId() != null){
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getVehicleId());
                    } else {
                        if(_executeSimpleChecklist.getVehicle() != null)
                            vehicleSelect = _executeSimpleChecklist.getVehicle();
                    }

                    if(vehicleSelect != null){
                        txtVehicle.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_vehicle, false);
                    }
                }
            }
            catch (Exception e){ Utils.errorShows(e); }
        }
        else {
            // Standalone use hides cancel and offers the clear button instead.
            btnCancelRecord.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
        }
        // Runs after the prefill, so both pre-filled and retained selections appear in the freshly
        // bound views.
        fillAutomaticTextRecyclerView();
        // save runs only when validateFormInput accepts every required field. The keyboard is
        // hidden first so any error messages are visible.
        btnNewTag.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            if (validateFormInput())
                save();
        });
        // The clear button empties the displayed texts through clearFields.
        btnClearRecord.setOnClickListener(view -> clearFields());
        // Switching the responsible type empties and disables the other kind, so after a switch
        // only the chosen kind keeps a value. For example, with an employee already picked,
        // tapping the user button clears txtEmployee and employeeSelect and enables txtUser.
        radioGroupResponsabile.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.radio_employee) {
                txtUser.setEnabled(false);
                txtEmployee.setEnabled(true);
                txtUser.setText("");
                userServerSelect = null;
            } else {
                txtEmployee.setEnabled(false);
                txtUser.setEnabled(true);
                txtEmployee.setText("");
                employeeSelect = null;
            }
        });
        // The deadline field opens the date dialog, which writes the text and also stores the date
        // in dateDeadline.
        txtDeadline.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(txtDeadline);
        });
        return view;
    }

    /**
     * Wires each picker field to open its list fragment, with this fragment as target and a
     * request code that onActivityResult matches. A disabled view does not receive clicks, so the
     * fields locked by the checklist prefill cannot open their pickers.
     */
    private void prepareRecyclerView(){
        txtArea.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewArea listViewAreaFragment = new ListViewArea();
            // Each click builds a fresh filter, so the list sees the selections made up to that
            // moment.
            listViewAreaFragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewAreaFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);
            transactionRecyclerView(listViewAreaFragment);
        });
        txtLoc1.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            // The location pickers share one list fragment; loc_type tells it which level, 1 to 4,
            // to list, and each level uses its own request code.
            arguments.putInt("loc_type", 1);
            ListViewLocation listViewLocation1Fragment = new ListViewLocation();
            listViewLocation1Fragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation1Fragment.setArguments(arguments);
            listViewLocation1Fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(listViewLocation1Fragment);
        });
        txtLoc2.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            arguments.putInt("loc_type", 2);
            ListViewLocation listViewLocation2Fragment = new ListViewLocation();
            listViewLocation2Fragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation2Fragment.setArguments(arguments);
            listViewLocation2Fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(listViewLocation2Fragment);
        });
        txtLoc3.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            arguments.putInt("loc_type", 3);
            ListViewLocation listViewLocation3Fragment = new ListViewLocation();
            listViewLocation3Fragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation3Fragment.setArguments(arguments);
            listViewLocation3Fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
            transactionRecyclerView(listViewLocation3Fragment);
        });
        txtLoc4.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            arguments.putInt("loc_type", 4);
            ListViewLocation listViewLocation4Fragment = new ListViewLocation();
            listViewLocation4Fragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation4Fragment.setArguments(arguments);
            listViewLocation4Fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(listViewLocation4Fragment);
        });
        txtAsset.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            // The asset picker passes is_component false and the vehicle picker passes the vehicle
            // asset type id. Both return under RECYCLER_VIEW_ASSET, and onActivityResult decides
            // from the returned item's type which field it fills.
            arguments.putBoolean("is_component", false);
            ListViewAsset assetFragment = new ListViewAsset();
            assetFragment.setFilterRecyclerView(getFilterRecyclerView());
            assetFragment.setArguments(arguments);
            assetFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(assetFragment);
        });
        txtVehicle.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            arguments.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewAsset vehicleFragment = new ListViewAsset();
            vehicleFragment.setFilterRecyclerView(getFilterRecyclerView());
            vehicleFragment.setArguments(arguments);
            vehicleFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(vehicleFragment);
        });
        txtCategory.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            RecyclerViewMaintActionPlanCategory listViewMaintActionPlanCategoryFragment = new RecyclerViewMaintActionPlanCategory();
            listViewMaintActionPlanCategoryFragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaintActionPlanCategoryFragment.setArguments(arguments);
            listViewMaintActionPlanCategoryFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ACTION_PLAN_CATEGORY);
            transactionRecyclerView(listViewMaintActionPlanCategoryFragment);
        });
        txtEmployee.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            arguments.putInt("employee_type_id", 1);
            arguments.putBoolean("is_maint_order_filter", true);
            ListViewEmployee listViewEmployeeServerFragment = new ListViewEmployee();
            listViewEmployeeServerFragment.setFilterRecyclerView(getFilterRecyclerView());
            listViewEmployeeServerFragment.setArguments(arguments);
            listViewEmployeeServerFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE);
            transactionRecyclerView(listViewEmployeeServerFragment);
        });
        txtOM.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            RecyclerViewMaintOrder maintOrderFragment = new RecyclerViewMaintOrder();
            maintOrderFragment.setFilterRecyclerView(getFilterRecyclerView());
            maintOrderFragment.setArguments(arguments);
            maintOrderFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER);
            transactionRecyclerView(maintOrderFragment);
        });
        txtUser.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle arguments = new Bundle();
            RecyclerViewUserServer userServerFragment = new RecyclerViewUserServer();
            userServerFragment.setFilterRecyclerView(getFilterRecyclerView());
            userServerFragment.setArguments(arguments);
            userServerFragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_USER);
            transactionRecyclerView(userServerFragment);
        });
    }

    /**
     * Replaces this form with the picker in the current host's container: the checklist activity
     * frame when a checklist activity is set, otherwise the main layout.
     */
    private void transactionRecyclerView(Fragment targetFragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(_simpleChecklistActivity != null){
            transaction.replace(R.id.fragment_frame_layout_checklist_activity_main, targetFragment);
        } else {
            transaction.replace(R.id.fragment_layout, targetFragment);
        }
        // Adding the transaction to the back stack means popping the picker brings this fragment
        // back and reruns onCreateView on the same instance.
        transaction.addToBackStack(targetFragment.getTag()).commit();
    }

    /**
     * Carries the session user, area user, area, the four locations and the asset as they stand at
     * the moment of the click.
     */
    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filter = new FilterRecyclerView();
        filter.setSessionUser(userLogged);
        filter.setAreaUser(areaUsers);
        filter.setArea(areaSelect);
        filter.setFirstLoc(locations1Select);
        filter.setSecondLoc(locations2Select);
        filter.setThirdLoc(locations3Select);
        filter.setFourthLoc(locations4Select);
        filter.setAsset(assetSelect);
        return filter;
    }

    /**
     * Writes every non-null selection into its text view and fills parent levels from the deepest
     * chosen item. The blocks run in this order: area, category, people, order, locations 1 to 4,
     * then asset or vehicle. Later blocks overwrite parents set by earlier ones, so an asset or
     * vehicle has the last word on area and locations 1 to 4. Any exception shows an error and
     * stops the rest of the pass.
     */
    public void fillAutomaticTextRecyclerView()
    {
        try {
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }
            if(maintActionPlanCategorySelect != null){
                txtCategory.setText(maintActionPlanCategorySelect.toString());
            }
            if(employeeSelect != null){
                txtEmployee.setText(employeeSelect.toString());
            }
            if(userServerSelect != null){
                txtUser.setText(userServerSelect.toString());
            }
            if (maintOrderSelect != null) {
                txtOM.setText(maintOrderSelect.toString());
            }
            // Location 1 derives the area. Offline, the area is read by the location's area id,
            // falling back to the embedded area when that row is missing. Online, an area already
            // selected is kept, and only when none is set does the area embedded in the location
            // fill it.
            if (locations1Select != null)
            {
                txtLoc1.setText(locations1Select.toString());
                //for autocomplete for AREA
                if (locations1Select.getAreaId() != null) {
                    if( !MivirioApplication.isOnline() ){
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    }
                    if(areaSelect != null)
                        txtArea.setText(areaSelect.toString());
                    else { //from master
                        if(locations1Select.getArea() != null){
                            txtArea.setText(locations1Select.getArea().toString());
                            areaSelect = locations1Select.getArea();
                        }
                    }
                }
            }
            // Location 2 fills the area the same way as location 1, then fills its parent, found
            // through getLocationId, into location 1. Offline the parent is read from the
            // database; online an existing location 1 is kept and the embedded parent fills only
            // an empty one.
            if (locations2Select != null)
            {
                txtLoc2.setText(locations2Select.toString());
                //for autocomplete for AREA
                if (locations2Select.getAreaId() != null) {
                    if( !MivirioApplication.isOnline() ){
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    }
                    if(areaSelect != null)
                        txtArea.setText(areaSelect.toString());
                    else { //from master
                        if(locations2Select.getArea() != null){
                            txtArea.setText(locations2Select.getArea().toString());
                            areaSelect = locations2Select.getArea();
                        }
                    }
                }
                //for autocomplete for LOC1
                if (locations2Select.getLocationId() != null) {
                    if( !MivirioApplication.isOnline() ){
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    }
                    if(locations1Select != null)
                        txtLoc1.setText(locations1Select.toString());
                    else { //from master
                        if(locations2Select.getLocation() != null){
                            txtLoc1.setText(locations2Select.getLocation().toString());
                            locations1Select = locations2Select.getLocation();
                        }
                    }
                }
            }
            // From level 3 down, parents are read from the local database in both modes with no
            // embedded fallback. A missing row sets that selection to null and stops the walk
            // upward.
            if (locations3Select != null)
            {
                txtLoc3.setText(locations3Select.toString());
                //for autocomplete for AREA
                if (locations3Select.getAreaId() != null){
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    if (areaSelect != null)
                        txtArea.setText(areaSelect.toString());
                }
                //for autocomplete for LOC2
                if (locations3Select.getLocationId() != null)
                {
                    locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    if (locations2Select != null)
                    {
                        txtLoc2.setText(locations2Select.toString());
                        //for autocomplete for LOC1
                        if (locations2Select.getLocationId() != null)
                        {
                            locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            if (locations1Select != null)
                                txtLoc1.setText(locations1Select.toString());
                        }
                    }
                }
            }
            // Example: picking location 4 whose parent is a level 3 row, whose parent is a level 2
            // row, whose parent is a level 1 row sets all four selections and their texts, walking
            // getLocationId upward one level at a time.
            if (locations4Select != null)
            {
                txtLoc4.setText(locations4Select.toString());
                //for autocomplete for AREA
                if (locations4Select.getAreaId() != null){
                    areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    if (areaSelect != null)
                        txtArea.setText(areaSelect.toString());
                }
                //for autocomplete for LOC3
                if (locations4Select.getLocationId() != null)
                {
                    locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    if (locations3Select != null)
                    {
                        txtLoc3.setText(locations3Select.toString());
                        //for autocomplete for LOC2
                        if (locations3Select.getLocationId() != null)
                        {
                            locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            if (locations2Select != null)
                            {
                                txtLoc2.setText(locations2Select.toString());
                                //for autocomplete for LOC1
                                if (locations2Select.getLocationId() != null)
                                {
                                    locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                                    if (locations1Select != null)
                                        txtLoc1.setText(locations1Select.toString());
                                }
                            }
                        }
                    }
                }
            }
            // Asset or vehicle runs last and resets area and locations 1 and 2 from its own ids.
            // When it has no id for one of these levels, that selection becomes null, even if one
            // was set before.
            if (assetSelect != null || vehicleSelect != null)
            {
                if(assetSelect != null){
                    txtAsset.setText(assetSelect.toString());
                } else {
                    txtVehicle.setText(vehicleSelect.toString());
                }
                // Each id comes from the asset when it has one and otherwise from the vehicle.
                // Example: with no asset and a vehicle whose area id is set, that area is used.
                // With an asset that has no area id and no vehicle, areaSelect becomes null.
                Integer areaId = assetSelect != null && assetSelect.getAreaId() != null ? assetSelect.getAreaId() : (vehicleSelect != null ? vehicleSelect.getAreaId() : null);
                areaSelect = areaId != null ? databaseHelper.getAreaDao().queryForId(areaId) : null;
                if (areaSelect != null)
                    txtArea.setText(areaSelect.toString());
                Integer firstLocId = assetSelect != null && assetSelect.getFirstLocId() != null ? assetSelect.getFirstLocId() : (vehicleSelect != null ? vehicleSelect.getFirstLocId() : null);
                locations1Select = firstLocId != null ? databaseHelper.getLocationDao().queryForId(firstLocId) : null;
                if (locations1Select != null)
                    txtLoc1.setText(locations1Select.toString());
                Integer secondLocId = assetSelect != null && assetSelect.getSecondLocId() != null ? assetSelect.getSecondLocId() : (vehicleSelect != null ? vehicleSelect.getSecondLocId() : null);
                locations2Select = secondLocId != null ? databaseHelper.getLocationDao().queryForId(secondLocId) : null;
                if (locations2Select != null)
                    txtLoc2.setText(locations2Select.toString());

                // The outer condition guarantees that at least one of asset and vehicle is
                // non-null, so the ternary always yields an object. Rows 3 and 4 are shown only
                // when that object has a value for the level.
                if ((assetSelect != null ? assetSelect : vehicleSelect).getThirdLocId() != null)
                {
                    tableRowTextLoc3.setVisibility(View.VISIBLE);
                    tableRowLoc3.setVisibility(View.VISIBLE);
                    locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect != null && assetSelect.getThirdLocId() != null ? assetSelect.getThirdLocId() : vehicleSelect.getThirdLocId());
                    if (locations3Select != null)
                        txtLoc3.setText(locations3Select.toString());
                }
                else{
                    tableRowTextLoc3.setVisibility(View.GONE);
                    tableRowLoc3.setVisibility(View.GONE);
                }
                if ((assetSelect != null ? assetSelect : vehicleSelect).getFourthLocId() != null)
                {
                    tableRowTextLoc4.setVisibility(View.VISIBLE);
                    tableRowLoc4.setVisibility(View.VISIBLE);
                    locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect != null && assetSelect.getFourthLocId() != null ? assetSelect.getFourthLocId() : vehicleSelect.getFourthLocId());
                    if (locations4Select != null)
                        txtLoc4.setText(locations4Select.toString());
                }
                else{
                    tableRowTextLoc4.setVisibility(View.GONE);
                    tableRowLoc4.setVisibility(View.GONE);
                }
            }
            // Reveals only the clear and tooltip icons for locations 1 and 2; the other clear
            // icons are shown elsewhere.
            validateClearButton();
            // Restores the deadline text after a rebuild, because the static value survives while
            // the new view starts empty.
            if(dateDeadline != null){
                txtDeadline.setText(dateDeadline.toString(getActivity().getString(R.string.wert_date_formatter)));
            }
        }
        catch (Exception e) { Utils.errorShows(e); }
    }

    /**
     * Shows the clear and tooltip icons of locations 1 and 2 when they are selected. It never
     * hides them; hiding is done by the clear methods.
     */
    private void validateClearButton() {
        if (locations1Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc1);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc1);
        }
        if (locations2Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc2);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc2);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A new area invalidates everything chosen below it, so asset, vehicle and all four
            // locations are cleared, deepest first. If the lookup returns null, the log line
            // throws and the catch skips these clears.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA && data.hasExtra("area_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> AREA_ID..." + data.getExtras().getInt("area_id"));
                    areaSelect = databaseHelper.getAreaDao().queryForId(data.getExtras().getInt("area_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + areaSelect.toString());
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
            // All four location request codes share this branch. The extra that is present decides
            // the level, checked from level 1 down, and each level clears the asset, the vehicle
            // and the levels beneath it while keeping the levels above.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1
                    || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2
                    || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3
                    || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4)
            {
                if (data.hasExtra("first_loc_id"))
                {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FIRST_LOC_ID..." + data.getExtras().getInt("first_loc_id"));
                        Gson gson = new Gson();
                        // Online, a picker may return the whole location as JSON, which Gson
                        // parses directly. Otherwise the location is read from the local table by
                        // its id.
                        if(MivirioApplication.isOnline() && data.hasExtra("first_loc"))
                        {
                            locations1Select = gson.fromJson(data.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("first_loc_id"));
                        }
                        // As in the area branch, a null lookup makes this log line throw, and the
                        // catch then skips the clears below.
                        MivirioLog.i(TAG, ">>>>>>>>>> locations1Select..." + locations1Select.toString());
                        clearAutocompleteAsset();
                        clearAutocompleteVehicle();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                    } catch (Exception e) { Utils.errorShows(e); }
                }
                else if (data.hasExtra("second_loc_id"))
                {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SECOND_LOC_ID..." + data.getExtras().getInt("second_loc_id"));
                        Gson gson = new Gson();
                        if(MivirioApplication.isOnline() && data.hasExtra("second_loc"))
                        {
                            locations2Select = gson.fromJson(data.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("second_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations2Select..." + locations2Select.toString());
                        clearAutocompleteAsset();
                        clearAutocompleteVehicle();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                    }
                    catch (Exception e) { Utils.errorShows(e); }
                }
                else if (data.hasExtra("third_loc_id"))
                {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> THIRD_LOC_ID..." + data.getExtras().getInt("third_loc_id"));
                        Gson gson = new Gson();
                        if(MivirioApplication.isOnline() && data.hasExtra("third_loc"))
                        {
                            locations3Select = gson.fromJson(data.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("third_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations3Select..." + locations3Select.toString());
                        clearAutocompleteLoc4();
                        clearAutocompleteAsset();
                        clearAutocompleteVehicle();
                    }
                    catch (Exception e) { Utils.errorShows(e); }
                }
                else if (data.hasExtra("fourth_loc_id"))
                {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FOURTH_LOC_ID..." + data.getExtras().getInt("fourth_loc_id"));
                        Gson gson = new Gson();
                        if(MivirioApplication.isOnline() && data.hasExtra("fourth_loc"))
                        {
                            locations4Select = gson.fromJson(data.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("fourth_loc_id"));
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> locations4Select..." + locations4Select.toString());
                        clearAutocompleteAsset();
                        clearAutocompleteVehicle();
                    }
                    catch (Exception e) { Utils.errorShows(e); }
                }
            }
            // The item is parsed from JSON when online and the extra is present, otherwise read by
            // id. Its asset type then picks the slot, and any type other than asset or vehicle
            // leaves both selections unchanged.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET && data.hasExtra("asset_id"))
            {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> ASSET_ID..." + data.getExtras().getInt("asset_id"));
                    Gson gson = new Gson();
                    if(MivirioApplication.isOnline() && data.hasExtra("asset")){
                        Asset assetOrVehicle = gson.fromJson(data.getExtras().getString("asset"), Asset.class);
                        if(assetOrVehicle.getAssetTypeId().intValue() == AssetType.ASSET){
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if(assetOrVehicle.getAssetTypeId().intValue() == AssetType.VEHICLE){
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    } else {
                        Asset assetOrVehicle = databaseHelper.getAssetDao().queryForId(data.getExtras().getInt("asset_id"));
                        if(assetOrVehicle.getAssetTypeId().intValue() == AssetType.ASSET){
                            assetSelect = assetOrVehicle;
                            vehicleSelect = null;
                        } else if(assetOrVehicle.getAssetTypeId().intValue() == AssetType.VEHICLE){
                            assetSelect = null;
                            vehicleSelect = assetOrVehicle;
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> assetOrVehicle..." + assetOrVehicle.toString());
                    }
                }
                catch (Exception e) { Utils.errorShows(e); }
            }
            // Category, employee, user and maintenance order are always read from the local
            // database, whether the app is online or offline.
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ACTION_PLAN_CATEGORY && data.hasExtra("maint_action_plan_category_id"))
            {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ACTION_PLAN_CATEGORY_ID..." + data.getExtras().getInt("maint_action_plan_category_id"));
                    maintActionPlanCategorySelect = databaseHelper.getMaintActionPlanCategoryDao().queryForId(data.getExtras().getInt("maint_action_plan_category_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> maintActionPlanCategorySelect..." + maintActionPlanCategorySelect.toString());
                }
                catch (Exception e) { Utils.errorShows(e); }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_EMPLOYEE && data.hasExtra("employee_id"))
            {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> EMPLOYEE_ID..." + data.getExtras().getInt("employee_id"));
                    employeeSelect = databaseHelper.getEmployeeDao().queryForId(data.getExtras().getInt("employee_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> employeeSelect..." + employeeSelect.toString());
                }
                catch (Exception e) { Utils.errorShows(e); }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_USER && data.hasExtra("user_id"))
            {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> USER_ID..." + data.getExtras().getInt("user_id"));
                    userServerSelect = databaseHelper.getUserServerDao().queryForId(data.getExtras().getInt("user_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> userSelect..." + userServerSelect.toString());
                }
                catch (Exception e) { Utils.errorShows(e); }
            }
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER && data.hasExtra("maint_order_id"))
            {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ORDER_ID..." + data.getExtras().getInt("maint_order_id"));
                    maintOrderSelect = databaseHelper.getMaintOrderDao().queryForId(data.getExtras().getInt("maint_order_id"));
                    MivirioLog.i(TAG, ">>>>>>>>>> maintOrderSelect..." + maintOrderSelect.toString());
                }
                catch (Exception e) { Utils.errorShows(e); }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each clear method empties one picker's text, nulls its selection and hides its clear icon.
     * clearTextView chains these methods so that lower levels never outlive a cleared parent.
     */
    public void clearAutocompleteArea()
    {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    public void clearAutocompleteAsset()
    {
        txtAsset.setText("");
        assetSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    public void clearAutocompleteVehicle()
    {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
    }

    public void clearAutocompleteLoc1()
    {
        txtLoc1.setText("");
        locations1Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2()
    {
        txtLoc2.setText("");
        locations2Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3()
    {
        txtLoc3.setText("");
        locations3Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4()
    {
        txtLoc4.setText("");
        locations4Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteEmployee()
    {
        txtEmployee.setText("");
        employeeSelect = null;
        Utils.goneClearTextView(view, R.id.clear_employee);
    }

    public void clearAutocompleteMaintActionPlanCategory()
    {
        txtCategory.setText("");
        maintActionPlanCategorySelect = null;
        Utils.goneClearTextView(view, R.id.clear_category);
    }

    public void clearAutocompleteUser()
    {
        txtUser.setText("");
        userServerSelect = null;
        Utils.goneClearTextView(view, R.id.clear_user);
    }

    @Override
    public void setFields(View view)
    {
        tableRowTextLoc3 = (TableRow) view.findViewById(R.id.tableRowTextLoc3);
        tableRowLoc3 = (TableRow) view.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc4 = (TableRow) view.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4 = (TableRow) view.findViewById(R.id.tableRowLoc4);
        txtResponsible = (TextView) view.findViewById(R.id.txtResponsible);
        textCompany = (TextView) view.findViewById(R.id.textCompany);
        txtDeadline = (TextView) view.findViewById(R.id.txtDeadline);
        editTitle = (EditText) view.findViewById(R.id.editTitle);
        editCode = (EditText) view.findViewById(R.id.editCode);
        radioGroupCreateAlert = (RadioGroup) view.findViewById(R.id.radio_group_create_alert);
        radioGroupResponsabile = (RadioGroup) view.findViewById(R.id.radio_group_responsabile);
        radioCreateAlertNot = (RadioButton) view.findViewById(R.id.radio_create_alert_not);
        radioCreateAlertYes = (RadioButton) view.findViewById(R.id.radio_create_alert_yes);
        radioEmployee = (RadioButton) view.findViewById(R.id.radio_employee);
        radioUser = (RadioButton) view.findViewById(R.id.radio_user);
        txtArea = (TextView) view.findViewById(R.id.txtArea);
        txtArea.setEnabled(true);
        Utils.enableClearTextView(view, R.id.clear_area, true);
        // clearTextView finds the icon through the static view, not through this parameter, so the
        // two must be the same layout, as they are when onCreateView calls this method.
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
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        txtCategory.setEnabled(true);
        clearTextView(R.id.clear_category);
        Utils.enableClearTextView(view, R.id.clear_category, true);
        txtUser = (TextView) view.findViewById(R.id.txtUser);
        txtUser.setEnabled(true);
        clearTextView(R.id.clear_user);
        Utils.enableClearTextView(view, R.id.clear_user, true);
        txtEmployee = (TextView) view.findViewById(R.id.txtEmployee);
        txtEmployee.setEnabled(true);
        clearTextView(R.id.clear_employee);
        Utils.enableClearTextView(view, R.id.clear_employee, true);
        txtOM = (TextView) view.findViewById(R.id.txtOM);
        txtOM.setEnabled(true);
        clearTextView(R.id.clear_om);
        Utils.enableClearTextView(view, R.id.clear_om, true);
        btnNewTag = (Button) view.findViewById(R.id.btn_new_record_save);
        btnClearRecord = (Button) view.findViewById(R.id.btn_clear_record);
        btnCancelRecord = (Button) view.findViewById(R.id.btn_new_record_cancel);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    @Override
    public void checkOnlineMode() {
        if(MivirioApplication.isOnline()){
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        } else {

            try {
                // createOrUpdate stores the newRecord built by the current save.
                databaseHelper.getMaintActionPlanDao().createOrUpdate(newRecord);
                if (Utils.isConnected(context)) {
                    MivirioServicePOST.sendMaintActionPlanNew(databaseHelper, true);
                }
                clearForm();
            }
            catch (SQLException e) {
                Utils.errorShows(e);
            }
        }
    }

    @Override
    public void sendData() {
        MivirioClient.getInstance().setRequestLogin(userLogged, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintActionPlan(newRecord, new MivirioCallbacksClass<MaintActionPlan>() {
                        @Override public void onResponse(MaintActionPlan maintActionPlan) {
                            Utils.dialogDismiss(dialog);
                            if (maintActionPlan != null && maintActionPlan.getId() != null && "".equals(maintActionPlan.getMetaErrors())) {
                                try {
                                    clearForm();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else {
                                Utils.createDialog(context, context.getString(R.string.wert_error), maintActionPlan != null ? maintActionPlan.getMetaErrors() : context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                            }
                        }
                        @Override public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                    Utils.createDialog(context, context.getString(R.string.wert_error), context.getString(R.string.wert_error_generic_msg), context.getString(R.string.wert_ok), null);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Runs after a save succeeds on either path. In the checklist case it reports RESULT_OK with
     * an empty intent to the target fragment and pops back, so the opener must have set a target
     * fragment.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        clearFields();
        if(_simpleChecklistActivity != null){
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Shows a date dialog and, when the set button is pressed, writes the formatted date into the
     * given text view.
     */
    public void openDateTimePicker(TextView textView) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);
        ((MainActivity)context).setBackgroundColorButton(dialogView);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        DatePicker dateTimePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
        try {
            // Only the deadline field forbids past dates, by using the current time as the
            // minimum.
            if (textView.getId() == R.id.txtDeadline) //set current date to min date only in txtDeadline
                dateTimePicker.setMinDate(DateTime.now().getMillis());
        } catch (Exception e) {
            Utils.errorShows(e);
        }
        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener((view) -> {
            Utils.hideKeyboardView(context, view);
            DateTime date = new DateTime();
            // DatePicker months count from 0 while Joda months count from 1, hence the +1: picking
            // the third month returns 2, which is stored as 3. Hour and minute come from the
            // current time, and seconds are 0.
            DateTime dateTime = new DateTime(dateTimePicker.getYear(), (dateTimePicker.getMonth() + 1), dateTimePicker.getDayOfMonth(), date.getHourOfDay(), date.getMinuteOfHour(), 0);
            textView.setText(dateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
            // Only the deadline field updates dateDeadline; any other text view passed here would
            // get text only.
            if (textView.getId() == R.id.txtDeadline) {
                dateDeadline = dateTime;
            }
            alertDialog.dismiss();
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Hides one clear icon and gives it a click handler. Clearing a location level also clears
     * every level below it, plus the asset and vehicle, and clearing the area clears everything in
     * that chain. The asset and vehicle icons each clear both fields.
     */
    private void clearTextView(int textView)
    {
        View clearTextView = NewMaintActionFragment.view.findViewById(textView);
        clearTextView.setVisibility(View.GONE);
        clearTextView.setOnClickListener(view -> {
            switch(textView){
                case R.id.clear_area:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    clearAutocompleteArea();
                    break;
                case R.id.clear_loc1:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    break;
                case R.id.clear_loc2:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    break;
                case R.id.clear_loc3:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    break;
                case R.id.clear_loc4:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    clearAutocompleteLoc4();
                    break;
                case R.id.clear_category:
                    clearAutocompleteMaintActionPlanCategory();
                    break;
                case R.id.clear_employee:
                    clearAutocompleteEmployee();
                    break;
                case R.id.clear_asset:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    break;
                case R.id.clear_vehicle:
                    clearAutocompleteAsset();
                    clearAutocompleteVehicle();
                    break;
                case R.id.clear_user:
                    clearAutocompleteUser();
                    break;
                case R.id.clear_om:
                    txtOM.setText("");
                    maintOrderSelect = null;
                    Utils.goneClearTextView(NewMaintActionFragment.view, R.id.clear_om);
                    break;
            }
        });
    }

    /**
     * Builds a fresh record from the current selections and inputs. Ids are copied only for
     * non-null selections, so the setters for unset pickers are never called.
     */
    private void save() {
        try {
            newRecord = new MaintActionPlan();
            if(areaSelect != null)
                newRecord.setAreaId(areaSelect.getId());
            if(locations1Select != null)
                newRecord.setFirstLocId(locations1Select.getId());
            if(locations2Select != null)
                newRecord.setSecondLocId(locations2Select.getId());
            if(locations3Select != null)
                newRecord.setThirdLocId(locations3Select.getId());
            if(locations4Select != null)
                newRecord.setFourthLocId(locations4Select.getId());
            if(assetSelect != null){
                newRecord.setAssetId(assetSelect.getId());
            }
            if(vehicleSelect != null){
                newRecord.setVehicleId(vehicleSelect.getId());
            }
            if(employeeSelect != null){
                newRecord.setResponsibleId(employeeSelect.getId());
            }
            if(userServerSelect != null){
                newRecord.setUserId(userServerSelect.getId());
            }
            if(maintOrderSelect != null){
                newRecord.setMaintOrderId(maintOrderSelect.getId());
            }
            if(maintActionPlanCategorySelect != null){
                newRecord.setCategoryId(maintActionPlanCategorySelect.getId());
            }
            // Links the record to the checklist activity only when the form was opened from one.
            if(_simpleChecklistActivity != null){
                newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());
            }
            newRecord.setCode(editCode.getText().toString());
            newRecord.setTitle(editTitle.getText().toString());
            newRecord.setCompleted(false);
            newRecord.setNeedSync(true);
            // isEmployee reflects the responsible radio group, and it is false when neither button
            // is checked.
            if (radioEmployee.isChecked())
                newRecord.setEmployee(true);
            else
                newRecord.setEmployee(false);
            if (radioCreateAlertYes.isChecked())
                newRecord.setReceiveWarning(true);
            else
                newRecord.setReceiveWarning(false);
            // The T and Z are quoted literals, so the formatter prints in UTC to make the Z suffix
            // true.
            DateTimeFormatter formatterS = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZoneUTC();
            DateTimeFormatter formatterD = DateTimeFormat.forPattern("yyyy-MM-dd");
            String deadline = "";
            // Without a picked deadline, the empty string is sent. Example: a deadline picked at
            // 14:30 in a zone two hours ahead of UTC prints as 12:30:00.000Z on the chosen day.
            if (dateDeadline != null)
                deadline = formatterS.print(dateDeadline);
            newRecord.setDeadline(deadline);
            // The record reaches checkOnlineMode only when validateFieldsValues returns true.
            if (validateFieldsValues(newRecord))
                checkOnlineMode();
        }
        catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    private boolean validateFieldsValues(MaintActionPlan newRecord) {
        boolean validate = true;
        String msgField = "";

        if (!msgField.isEmpty()) {
            validate = false;
            Utils.createDialog(context, getString(R.string.wert_error_title), "", getString(R.string.wert_ok), null);
            return validate;
        }
        return validate;
    }

    /**
     * Clears earlier errors and then checks every required field without returning early, so each
     * failing field gets its own error. Because each failure calls requestFocus, focus ends on the
     * last failing field in this order.
     */
    private boolean validateFormInput() {
        boolean validate = true;
        txtArea.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtCategory.setError(null);
        txtResponsible.setError(null);
        editCode.setError(null);
        editTitle.setError(null);

        // The code must be 2 to 10 characters long. Example: "A" gets the minimum message with
        // "02", "AB" passes, and an 11-character code gets the maximum message with "10".
        if (editCode.getText().toString().isEmpty()){
            editCode.setError(getString(R.string.wert_required_field));
            editCode.requestFocus();
            validate = false;
        }
        else if (editCode.getText().toString().length() < 2){
            editCode.setError(String.format(getString(R.string.wert_required_field_characters), "02"));
            editCode.requestFocus();
            validate = false;
        }
        else if (editCode.getText().toString().length() > 10){
            editCode.setError(String.format(getString(R.string.wert_max_field_characters), "10"));
            editCode.requestFocus();
            validate = false;
        }
        if (editTitle.getText().toString().isEmpty()){
            editTitle.setError(getString(R.string.wert_required_field));
            editTitle.requestFocus();
            validate = false;
        }
        // Picker fields need both their display text and a selection, and failing either one marks
        // the field as required.
        if (txtArea.getText().toString().isEmpty() || areaSelect == null){
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            validate = false;
        }
        if (txtLoc1.getText().toString().isEmpty() || locations1Select == null){
            txtLoc1.setError(getString(R.string.wert_required_field));
            txtLoc1.requestFocus();
            validate = false;
        }
        if (txtLoc2.getText().toString().isEmpty() || locations2Select == null){
            txtLoc2.setError(getString(R.string.wert_required_field));
            txtLoc2.requestFocus();
            validate = false;
        }
        if (txtCategory.getText().toString().isEmpty() || maintActionPlanCategorySelect == null){
            txtCategory.setError(getString(R.string.wert_required_field));
            txtCategory.requestFocus();
            validate = false;
        }
        if (txtCategory.getText().toString().isEmpty() || maintActionPlanCategorySelect == null){
            txtCategory.setError(getString(R.string.wert_required_field));
            txtCategory.requestFocus();
            validate = false;
        }
        if (radioGroupResponsabile.getCheckedRadioButtonId() == -1)
            txtResponsible.setError(getString(R.string.wert_required_field));

        return validate;
    }

    /**
     * Called by the clear button and by clearForm after a successful save.
     */
    public void clearFields()
    {
        txtAsset.setText("");
        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtArea.setText("");
        txtEmployee.setText("");
        txtCategory.setText("");
        txtUser.setText("");
        txtOM.setText("");
    }
}
