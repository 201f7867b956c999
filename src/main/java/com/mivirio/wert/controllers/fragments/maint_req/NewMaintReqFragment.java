/*
 * Builds and submits a new maintenance request from an Android fragment. The user picks area,
 * location levels one to four, asset or vehicle, assembly, asset parts, component, subject and
 * work center through list fragments that answer through onActivityResult, or fills them by
 * scanning a QR code or barcode. Each pick sets one of the *Select fields and clears the levels
 * below it. fillAutomaticTextRecyclerView then walks the tree upward to fill parents, and
 * configFields and prepareListData reload the area's settings and rating questions. The form can
 * be prefilled from a maintenance order activity, a simple checklist activity or an OEE registry,
 * all set before the view is created. save copies the picks into newRecord, validateFormInput
 * checks them, checkOnlineMode posts the record after sign-in or writes it locally, and clearForm
 * leaves according to the host.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.mivirio.wert.models.ExecuteSimpleChecklist;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.RatingUserAnswer;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.controllers.fragments.maint_order.TabMaintOrderActivityFragment;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioServicePOST;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.MaintOrderActivityStatus;
import com.mivirio.wert.models.MaintReqStatus;
import com.mivirio.wert.models.Rating;
import com.mivirio.wert.models.RatingAnswer;
import com.mivirio.wert.models.RatingQuestion;
import com.mivirio.wert.models.RatingUsageType;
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
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMaintSubject;
import com.mivirio.wert.views.recyclers.ListViewWorkCenter;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Implements InterfaceMivirio, whose setFields, checkOnlineMode and sendData are the overrides
 * marked below: setFields binds the views, checkOnlineMode picks the save path, and sendData is
 * its online branch.
 */
public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    /**
     * Log tag, also passed as the first argument to Piwik.configMatomo in onCreateView.
     */
    public static final String TAG = "NewMaintReqFragment";
    /**
     * Static, so every instance shares one helper; onCreateView reassigns it from the current
     * context before any query runs.
     */
    static DatabaseHelper databaseHelper;
    private static final String table = "maint_reqs";
    /**
     * Static flag written by onOptionsItemSelected just before a scan starts. onActivityResult
     * reads it to send the scanned text to getQrCode when true or to getBarCode when false.
     * Because it is static, all instances of the class share the value.
     */
    private static boolean _isQrCode = true;
    /**
     * Static and recomputed on each onCreateView from a setting. When false, validateFormInput
     * rejects inactive assets and locations. The value is also passed as is_active_key to the
     * location, asset, assembly and component list fragments.
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL;
    /**
     * Keys for the switch in validateTooltip, one per info button; they are compared only with
     * each other, never with layout ids or request codes.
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
     * The current pick for each level of the tree; null means nothing is chosen. Writers are
     * onActivityResult, the scan handlers, the prefill in onCreateView and
     * fillAutomaticTextRecyclerView. Readers are save, getFilterRecyclerView, validateTooltip and
     * validateClearButton.
     */
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    /**
     * Holds an Asset whose type id is VEHICLE. The assignment paths in onActivityResult,
     * getQrCode, populateLogicTree and getAsset set either this field or assetSelect and null the
     * other.
     */
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private Component componentSelect = null;
    /**
     * Parent subject and child subject. fillAutomaticTextRecyclerView overwrites the parent with
     * the child's own parent when the child carries one.
     */
    private MaintSubject maintSubjectSelect = null;
    private MaintSubject maintSubjectChildSelect = null;
    private WorkCenter workCenterSelect = null;
    /**
     * The single tooltip on screen. Every info button dismisses it before creating a new one, and
     * any scroll of the form dismisses it.
     */
    private Tooltip tooltip;
    /**
     * Static, so a maintenance order set through setMaintOrder on one instance is seen by every
     * instance until it is set again.
     */
    private static MaintOrder _maintOrder;
    /**
     * Static like _maintOrder. When offline, the checklist branch of onCreateView replaces it with
     * a copy from the local database.
     */
    static ExecuteSimpleChecklist _executeSimpleChecklist;
    /**
     * Container that prepareClassification fills with one label and one spinner per rating
     * question; llParams is the layout for each label, with a top margin of 4.
     */
    private LinearLayout ll;
    private LinearLayout.LayoutParams llParams;
    /**
     * Serves as a busy indicator around getAsset, getLocation and getAssetPart; a user pull only
     * stops it again, as set in setFields.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    public TextView txtAssetPart;
    private AssetPart assetPartSelect = null;
    public TextView txtAssetPartChild;
    private AssetPart assetPartChildSelect = null;
    /**
     * Set in onCreateView to the hosting activity; strings, dialogs, toasts and keyboard hiding
     * all use it.
     */
    Context context;
    /**
     * Both flags are recomputed by configFields for the selected area. The first shows the
     * priority rows and turns on the priority range check. The second makes an empty branch line
     * an error in validateFormInput.
     */
    boolean MAINT_REQ_PRIORITY_SHOWN = false;
    boolean MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = false;
    /**
     * Progress dialog created in checkOnlineMode before sendData; each end of the send chain
     * closes it through Utils.dialogDismiss.
     */
    private ProgressDialog dialog;
    /**
     * Settings for the selected area, or the general ones when no area is chosen, loaded by
     * configFields. Each is null when no row exists, and their values are compared as the strings
     * "1" and "2".
     */
    Setting settingKeyMaintSubjectChildMandatory = null;
    Setting settingKeyAssetStopMandatory = null;
    Setting settingKeyHideWorkCenter = null;
    /**
     * Both hold the session user from UserDao.getSessionUser. userLogged fills the form and the
     * list filters; the static sessionUser is the login passed to MivirioClient before each
     * signed-in request.
     */
    SessionUser userLogged;
    private static SessionUser sessionUser;
    /**
     * Held by this instance. If inflation fails, the view from this instance's earlier
     * onCreateView, if any, is what setFields and the rest of this method use.
     */
    private View view;
    private MaintOrderActivity _maintOrderActivity;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    private OeeDailyRegistry _oeeRd;
    /**
     * Start of the asset stop. openTimePicker sets it, configButtons and clearFields clear it, and
     * save writes it to newRecord in UTC.
     */
    private DateTime startAssetStoppedDateTime = null;
    /**
     * Day chosen in the date step of openDateTimePicker, held until openTimePicker combines it
     * with the hour and minute.
     */
    private DateTime pendingStopDate = null;
    // Option Menu
    private Menu mMenu;
    /**
     * Kept from onCreateOptionsMenu so that configFields and the area clear button can call it
     * again when a new area changes which items show.
     */
    private MenuInflater mInflater;
    /**
     * One record reused for every save attempt. save overwrites its fields from the form each
     * time, and the offline path stores it with createOrUpdate.
     */
    MaintReq newRecord = new MaintReq();
    /**
     * Decodes the JSON entity strings that list fragments return as extras when online.
     */
    Gson gson = new Gson();
    /**
     * When true, the online branch of checkOnlineMode skips the network send and goes straight to
     * clearForm; the cancel button and clearForm reset it to false.
     */
    private boolean _isSaveMaintOrderActivity = false;
    /**
     * Area filter string from MivirioDao.getAreaUser, handed to every list fragment through
     * getFilterRecyclerView.
     */
    String areaUsers;
    /**
     * Answers picked in the rating spinners, at most one per question because each new pick
     * removes the earlier one. save turns them into classification answers, and the offline path
     * also stores them.
     */
    private List<RatingUserAnswer> ratingUserAnswers = new ArrayList<>();
    private Button btnCancelMaintReq;
    private Button btnClearRecord;
    private Button btnNewMaintReq;
    private EditText editNumberLabel;
    private EditText editOriginDoc;
    private EditText editPrioritySS;
    private EditText editRequestor;
    private EditText editRequestorBranchLine;
    private EditText editRequestorRegistration;
    private EditText editSolicitation;
    private View infoAssemblyView;
    private View infoAssetView;
    private View infoComponentView;
    private View infoLoc1View;
    private View infoLoc2View;
    private View infoLoc3View;
    private View infoLoc4View;
    private View infoVehicleView;
    private RadioGroup radioStopMachine;
    private ScrollView scrollView;
    private TableLayout tableLayoutCompleteLogicTree;
    private TableRow tableRowEditPrioritySS;
    private TableRow tableRowLabelPrioritySS;
    private TableRow tableRowLoc3;
    private TableRow tableRowLoc4;
    private TableRow tableRowTextLoc3;
    private TableRow tableRowTextLoc4;
    private TableRow tableRowTextVehicle;
    private TableRow tableRowTextWorkCenter;
    private TableRow tableRowVehicle;
    private TableRow tableRowWorkCenter;
    private TextView textCompany;
    private TextView textStartAssetStoppedAt;
    private TableRow titleClassification;
    private TextView txtArea;
    public TextView txtAssembly;
    private TextView txtAsset;
    public TextView txtComponent;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    private TextView txtSubject;
    private TextView txtSubjectChild;
    private TextView txtVehicle;
    private TextView txtWorkCenter;

    /**
     * The host calls these setters before the fragment is shown. onCreateView reads the values to
     * choose the prefill branch, and save copies the activity id into the request.
     */
    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this._maintOrderActivity = maintOrderActivity;
    }

    /**
     * Writes the static field, so the order stays in place for later instances until it is set
     * again.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setSimpleChecklistActivity(ExecuteSimpleChecklistActivity simpleChecklistActivity) {
        this._simpleChecklistActivity = simpleChecklistActivity;
    }

    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist executeSimpleChecklist) {
        _executeSimpleChecklist = executeSimpleChecklist;
    }

    /**
     * Sets the flag that makes the online save skip sending; see _isSaveMaintOrderActivity.
     */
    public void isSaveMaintOrderActivity(boolean isSaveMaintOrderActivity) {
        this._isSaveMaintOrderActivity = isSaveMaintOrderActivity;
    }

    /**
     * An OEE registry prefills company, area, locations and asset, hides the scan menu group, and
     * makes clearForm hide the buttons instead of navigating away.
     */
    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    // ------------------------------------------------------------------------
    // onCREATE
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // ------------------------------------------------------------------------
    // onCREATEVIEW
    // ------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs the setup in a fixed order: inflate, load session and permission, bind views with
        // setFields, prefill from the host object, read settings, then configFields,
        // prepareRecyclerView and fillAutomaticTextRecyclerView. setFields must come before
        // anything that touches a view field, or those fields are still null.
        MivirioLog.i(TAG, "onCreateView");

        // Setting the flag to false and then true guarantees a change of value, which, once the
        // fragment is added, asks the host to invalidate the options menu so onCreateOptionsMenu
        // runs again.
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.new_maint_req, container, false);
        } catch (InflateException e) {
            /* on failure the previously inflated view is kept */
        }

        Piwik.configMatomo(TAG, getActivity(),getActivity().getApplication(), "/new_maint_req");

        // The context must be set here, before setFields, because the listeners attached there and
        // every later step read it.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // verifica se o usuario tem permissao para executar essa funcao
        PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);
        // A null permission row means the user lacks the NEW_SS permission. The home fragment is
        // shown, but the method keeps running and still returns this view.
        if (permissionUserGroupDevice == null) {

            MainActivity activity = (MainActivity) getActivity();
            new HomeFragment();
            activity.showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        // Muda titulo da Action Bar
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_new_maint_req), PermissionUserGroupDevice.MENU_NEW_SS);


        // Reads the session user again into userLogged. It must have a company, because that
        // company's toString fills the company field below.
        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // Binds every view field; all remaining lines of this method rely on it.
        setFields(view);

        textCompany.setText(userLogged.getCompany().toString());
        editRequestor.setText(userLogged.getFullName());
        editRequestor.setEnabled(false);
        // The registration field stays empty when the session user has no employee.
        if (userLogged.getEmployee() != null) {
            editRequestorRegistration.setText(userLogged.getEmployee().getRegistration());
        }

        // Nova SS a partir de uma atividade da OS
        if (_maintOrderActivity != null && _maintOrder != null) {
            // Prefill from a maintenance order activity applies only when both the activity and
            // its order were set before the view was created.
            btnCancelMaintReq.setVisibility(View.VISIBLE);
            btnCancelMaintReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.hideKeyboardView(context, view);
                    // Reads the fields at click time. The first arm runs only if the activity has
                    // since been cleared and the save flag is false. Otherwise the target fragment
                    // receives result code 0 with an empty intent before the pop.
                    if (_maintOrderActivity == null && !_isSaveMaintOrderActivity) {
                        getFragmentManager().popBackStack();
                    } else {
                        _isSaveMaintOrderActivity = false;
                        // Exceptions are swallowed so the pop still runs, for instance when no
                        // target fragment was set and getTargetFragment returns null.
                        try {
                            Intent intent = new Intent();
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 0, intent);
                        } catch (Exception e) {
                        }
                        getFragmentManager().popBackStack();
                    }
                }
            });

            try {
                // Each level follows one pattern. Offline, reload it by id from the local
                // database. If that found nothing, or the app is online, take the object embedded
                // in the order. Then disable the field and hide its clear button so the pick stays
                // tied to the order.
                if (_maintOrder != null) {
                    if (_maintOrder.getArea() != null) {
                        if (!MivirioApplication.isOnline()) {
                            areaSelect =
                                    databaseHelper.getAreaDao().queryForId(_maintOrder.getArea().getId());
                        }
                        // Falls back to the embedded area when the lookup returned null or was
                        // skipped because the app is online.
                        if (areaSelect == null && _maintOrder.getArea() != null) {
                            areaSelect = _maintOrder.getArea();
                        }

                        if (areaSelect != null) {
                            txtArea.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_area,false);
                        }
                    }
                    if (_maintOrder.getFirstLoc() != null) {
                        if (!MivirioApplication.isOnline()) {
                            locations1Select =
                                    databaseHelper.getLocationDao().queryForId(_maintOrder.getFirstLoc().getId());
                        }

                        if (locations1Select == null && _maintOrder.getFirstLoc() != null) {
                            locations1Select = _maintOrder.getFirstLoc();
                        }

                        if (locations1Select != null) {
                            txtLoc1.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_loc1,false);
                        }
                    }
                    if (_maintOrder.getSecondLoc() != null) {
                        if (!MivirioApplication.isOnline()) {
                            locations2Select =
                                    databaseHelper.getLocationDao().queryForId(_maintOrder.getSecondLoc().getId());
                        }
                        if (locations2Select == null && _maintOrder.getSecondLoc() != null) {
                            locations2Select = _maintOrder.getSecondLoc();
                        }
                        if (locations2Select != null) {
                            txtLoc2.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_loc2,false);
                        }
                    }
                    if (_maintOrder.getThirdLoc() != null) {
                        if (!MivirioApplication.isOnline()) {
                            locations3Select =
                                    databaseHelper.getLocationDao().queryForId(_maintOrder.getThirdLoc().getId());
                        }
                        if (locations3Select == null && _maintOrder.getThirdLoc() != null) {
                            locations3Select = _maintOrder.getThirdLoc();
                        }
                        if (locations3Select != null) {

                            txtLoc3.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_loc3,false);
                        }
                    }
                    if (_maintOrder.getFourthLoc() != null) {
                        if (!MivirioApplication.isOnline()) {
                            locations4Select =
                                    databaseHelper.getLocationDao().queryForId(_maintOrder.getFourthLoc().getId());
                        }
                        if (locations4Select == null && _maintOrder.getFourthLoc() != null) {
                            locations4Select = _maintOrder.getFourthLoc();
                        }
                        if (locations4Select != null) {
                            txtLoc4.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_loc4,false);
                        }
                    }
                    if (_maintOrder.getAsset() != null) {
                        if (!MivirioApplication.isOnline()) {
                            assetSelect =
                                    databaseHelper.getAssetDao().queryForId(_maintOrder.getAsset().getId());
                        }
                        if (assetSelect == null && _maintOrder.getAsset() != null) {
                            assetSelect = _maintOrder.getAsset();
                        }

                        if (assetSelect != null) {
                            txtAsset.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_asset,false);
                        }
                    }

                    if (_maintOrder.getVehicle() != null) {
                        if (!MivirioApplication.isOnline()) {
                            vehicleSelect =
                                    databaseHelper.getAssetDao().queryForId(_maintOrder.getVehicle().getId());
                        }
                        if (vehicleSelect == null && _maintOrder.getVehicle() != null) {
                            vehicleSelect = _maintOrder.getVehicle();
                        }

                        if (vehicleSelect != null) {
                            txtVehicle.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_vehicle,false);
                        }
                    }

                    // The assembly comes from the order with no database lookup in either mode.
                    if (_maintOrder.getAssembly() != null) {
                        assemblySelect = _maintOrder.getAssembly();
                        if (assemblySelect != null) {
                            txtAssembly.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_assembly,false);
                        }
                    }

                    // Component, asset part and child part are copied from the order only when
                    // online; offline they stay unset.
                    if (MivirioApplication.isOnline()) {
                        if (_maintOrder.getComponent() != null) {
                            componentSelect = _maintOrder.getComponent();
                            if (componentSelect != null) {
                                txtComponent.setEnabled(false);
                                Utils.enableClearTextView(view,R.id.clear_component,false);
                            }
                        }

                        if (_maintOrder.getAssetPart() != null) {
                            assetPartSelect = _maintOrder.getAssetPart();
                            if (assetPartSelect != null) {
                                txtAssetPart.setEnabled(false);
                                Utils.enableClearTextView(view,R.id.clear_asset_part,false);
                            }
                        }

                        if (_maintOrder.getAssetPartChild() != null) {
                            assetPartChildSelect = _maintOrder.getAssetPartChild();
                            if (assetPartChildSelect != null) {
                                txtAssetPartChild.setEnabled(false);
                                Utils.enableClearTextView(view,R.id.clear_asset_part_child,false);
                            }
                        }
                    }
                    // The request text starts as the activity's task.
                    editSolicitation.setText(_maintOrderActivity.getTask());
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else if(_simpleChecklistActivity != null){

            // When opened from a checklist activity, the cancel button only pops the back stack
            // and sends no result to a target fragment.
            btnCancelMaintReq.setVisibility(View.VISIBLE);
            btnCancelMaintReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.hideKeyboardView(context, view);
                    getFragmentManager().popBackStack();
                }
            });

            try{

                // Offline, the checklist is reloaded by id from the database, replacing what
                // setExecuteSimpleChecklist stored. If no row is found, the whole prefill below is
                // skipped.
                if (!MivirioApplication.isOnline()) {
                    _executeSimpleChecklist =
                            databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }
                if(_executeSimpleChecklist != null){
                    // Area and level 1 come from the database by id when offline and from the
                    // embedded objects when online, with no fallback between the two.
                    if (!MivirioApplication.isOnline()) {
                        areaSelect =
                                databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                    } else {
                        areaSelect = _executeSimpleChecklist.getArea();
                    }

                    if(areaSelect != null){
                        txtArea.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_area,false);
                    }

                    if (!MivirioApplication.isOnline()) {
                        locations1Select =
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else {
                        locations1Select = _executeSimpleChecklist.getFirstLoc();
                    }

                    if(locations1Select != null){
                        txtLoc1.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc1,false);
                    }

                    // Offline with an id, the level comes from the database. In every other case,
                    // including offline with a null id, the embedded object is used.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getSecondLocId() != null) {
                        locations2Select =
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getSecondLocId());
                    } else  {
                        locations2Select = _executeSimpleChecklist.getSecondLoc();
                    }
                    if(locations2Select != null){
                        txtLoc2.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc2,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getThirdLocId() != null) {
                        locations3Select =
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getThirdLocId());
                    } else {
                        locations3Select = _executeSimpleChecklist.getThirdLoc();
                    }

                    if(locations3Select != null){
                        txtLoc3.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc3,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getFourthLocId() != null) {
                        locations4Select =
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFourthLocId());
                    } else {
                        locations4Select = _executeSimpleChecklist.getFourthLoc();
                    }

                    if(locations4Select != null){
                        txtLoc4.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc4,false);
                    }

                    // Online with no embedded asset or vehicle, the field keeps its previous
                    // value.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getAssetId() != null) {
                        assetSelect =
                                databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                    } else {
                        if(_executeSimpleChecklist.getAsset() != null) {
                            assetSelect = _executeSimpleChecklist.getAsset();
                        }
                    }

                    if(assetSelect != null){
                        txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_asset,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getVehicleId() != null) {
                        vehicleSelect =
                                databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getVehicleId());
                    } else {
                        if(_executeSimpleChecklist.getVehicle() != null) {
                            vehicleSelect = _executeSimpleChecklist.getVehicle();
                        }
                    }

                    if(vehicleSelect != null ){
                        txtVehicle.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_vehicle,false);
                    }

                    // Only a non-null description overwrites the request text.
                    if(_simpleChecklistActivity.getDescription() != null ) {
                        editSolicitation.setText(_simpleChecklistActivity.getDescription());
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }


        }else {
            // A plain new request hides the cancel button and shows the clear button.
            btnCancelMaintReq.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
        }

        // Tratamento adicional Apontamento Diario OEE
        if (_oeeRd != null) {

            AppointmentsDailyRdOeeFragment.setTitle();
            if (_oeeRd.getCompany() != null && _oeeRd.getCompany().getName() != null) {
                textCompany.setText(_oeeRd.getCompany().getName());
            }
            if (_oeeRd.getArea() != null) {
                areaSelect = _oeeRd.getArea();
            }
            if (_oeeRd.getFirstLoc() != null) {
                locations1Select = _oeeRd.getFirstLoc();
            }
            if (_oeeRd.getSecondLoc() != null) {
                locations2Select = _oeeRd.getSecondLoc();
            }
            if (_oeeRd.getThirdLoc() != null) {
                locations3Select = _oeeRd.getThirdLoc();
            }
            if (_oeeRd.getFourthLoc() != null) {
                locations4Select = _oeeRd.getFourthLoc();
            }
            if (_oeeRd.getAsset() != null) {
                assetSelect = _oeeRd.getAsset();
            }
        }

        Setting settingKeyAllowOpenSsForAssetNotOperational = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
        // Values 1 and 2 turn the flag off and any other number turns it on; for example "0" gives
        // true. A missing setting gives false, and a non-numeric value makes Integer.parseInt
        // throw out of onCreateView.
        if (settingKeyAllowOpenSsForAssetNotOperational != null) {
            int value = Integer.parseInt(settingKeyAllowOpenSsForAssetNotOperational.getSettingValue());
            if (value == 1 || value == 2) {
                ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
            } else {
                ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = true;
            }
        } else {
            ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
        }

        // Show, required, invisible or not enabled
        configFields();

        // Listeners are attached after the prefill, and each list fragment builds its filter at
        // click time, so it sees the prefilled picks.
        prepareRecyclerView();

        fillAutomaticTextRecyclerView();

        return view;
    }


    /**
     * Gives each pick field a click handler that opens a list fragment over this one, with this
     * fragment as target and a request code; the choice comes back through onActivityResult. The
     * filter is built at click time, so it reflects the picks made so far.
     */
    private void prepareRecyclerView() {
        txtArea.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewArea();
            ((ListViewArea) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);
            transactionRecyclerView(fragment);
        });

        txtLoc1.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            // loc_type tells the shared location list which of the four levels to show.
            bundle.putInt("loc_type", 1);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewLocation();
            ((ListViewLocation) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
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
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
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
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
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
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(fragment);
        });

        txtAsset.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            // asset_type_id tells the shared list which asset type to offer.
            bundle.putInt("asset_type_id", AssetType.ASSET);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(fragment);
        });

        // Vehicle reuses the asset list and the same request code, RECYCLER_VIEW_ASSET.
        // onActivityResult then sorts the returned asset into vehicleSelect or assetSelect by its
        // type id.
        txtVehicle.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putInt("asset_type_id", AssetType.VEHICLE);
            bundle.putBoolean("is_active_key", ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
            Fragment fragment = new ListViewAsset();
            ((ListViewAsset) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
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
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);
            transactionRecyclerView(fragment);
        });

        // Parent part and child part share a request code. The answer is told apart by whether the
        // list returns asset_part_id or asset_part_child_id.
        txtAssetPart.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", false);
            Fragment fragment = new ListViewAssetPart();
            ((ListViewAssetPart) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
            transactionRecyclerView(fragment);
        });

        txtAssetPartChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_asset_part_child", true);
            Fragment fragment = new ListViewAssetPart();
            ((ListViewAssetPart) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setArguments(bundle);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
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
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);
            transactionRecyclerView(fragment);
        });

        txtSubject.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewMaintSubject();
            ((ListViewMaintSubject) fragment).setFilterRecyclerView(getFilterRecyclerView());
            // A static switch on ListViewMaintSubject, set before the transaction, so the list
            // opens in parent mode here and in child mode in the next handler.
            ListViewMaintSubject.setIsSubjectChild(false);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT);
            transactionRecyclerView(fragment);
        });

        txtSubjectChild.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewMaintSubject();
            ((ListViewMaintSubject) fragment).setFilterRecyclerView(getFilterRecyclerView());
            ListViewMaintSubject.setIsSubjectChild(true);
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT_CHILD);
            transactionRecyclerView(fragment);
        });


        txtWorkCenter.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            Fragment fragment = new ListViewWorkCenter();
            ((ListViewWorkCenter) fragment).setFilterRecyclerView(getFilterRecyclerView());
            fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WORK_CENTER);
            transactionRecyclerView(fragment);
        });

        // Opens the date step; openDateTimePicker then opens the time step.
        textStartAssetStoppedAt.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            openDateTimePicker(textStartAssetStoppedAt);
        });

        radioStopMachine.setOnCheckedChangeListener((radioGroup, i) -> {
            // i is the id of the newly checked button; findViewById returns null for an id not in
            // the group, such as -1 after clearCheck.
            RadioButton rb = radioGroup.findViewById(i);

            if(rb != null && rb.isChecked()){
                // When stopping the asset is mandatory ("2"), the buttons stay as they are
                if(settingKeyAssetStopMandatory != null && settingKeyAssetStopMandatory.getSettingValue().equals("2")) return;

                // Enables or clears the stop time according to the checked button.
                configButtons();
            }

        });

    }

    /**
     * Builds a fresh snapshot of the session user, area filter and current picks on each call;
     * list fragments use it to narrow their rows.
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
     * With nothing checked (id -1), the stop field is left unchanged. Yes enables it. Any other
     * button disables it, empties its text and error, and nulls startAssetStoppedDateTime so save
     * has no stop time to write.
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
     * Picks the container by host: maintenance order activity first, then checklist activity, then
     * OEE registry, else the main layout. add, rather than replace, keeps this fragment alive
     * underneath to receive the result, and the back stack entry lets back return to it.
     */
    private void transactionRecyclerView(Fragment fragment){
        final FragmentTransaction ft = getFragmentManager().beginTransaction();

        if(_maintOrderActivity != null){
            ft.add(R.id.fragment_frame_layout_maint_order_activity_main, fragment);
        }else if(_simpleChecklistActivity != null){
            ft.add(R.id.fragment_frame_layout_checklist_activity_main, fragment);
        }else{
            if(_oeeRd != null){
                ft.add(R.id.frame_layout_oee_new_mr, fragment);
            }else ft.add(R.id.fragment_layout, fragment);
        }

        ft.addToBackStack(fragment.getTag()).commit();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Both scan items set _isQrCode before starting, because the result arrives later through
     * onActivityResult with no other sign of which scan ran; forFragment routes that result to
     * this fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>>>>>>>>>>>>>>" +  String.valueOf(item.getItemId()));

        switch (item.getItemId()) {
            case R.id.barcode:
                MivirioLog.i("NewMaintReqFragment", "BARCODE");

                // Barcode mode accepts every code type and uses the landscape capture activity.
                _isQrCode = false;
                IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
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
                // QR mode accepts only QR codes and uses the portrait capture activity.
                _isQrCode = true;
                intentIntegrator = IntentIntegrator.forFragment(this);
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

    /**
     * configFields and the area clear button may call this again with the saved menu, so the menu
     * is cleared first; without that, each run would add another copy of the items. Item 0 shows
     * only when the barcode setting applies to the selected area, or to no area when none is
     * chosen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add the new menu items with our inflater.
        menu.clear();
        inflater.inflate(R.menu.menu_new_ss, menu);
        this.mMenu = menu;
        this.mInflater = inflater;

        Integer areaId = null;
        if(areaSelect != null) areaId = areaSelect.getId();
        boolean isRequiredBarcode = MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId);

        if(isRequiredBarcode){
            menu.getItem(0).setVisible(true);
        }else {
            menu.getItem(0).setVisible(false);
        }

        if(_oeeRd != null){
            // Group 0 holds the scan items; they are hidden under an OEE registry, whose picks
            // stay fixed.
            menu.setGroupVisible(0, false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> onActivityResult");
        // Parsed first. parseActivityResult returns null when requestCode is not the scanner's, so
        // list results are handled below and then reach the super call at the end.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // List picks count only with RESULT_OK. Each block follows one pattern: when online with a
        // JSON extra, decode it, otherwise read the id from the local database. Then clear every
        // level below the new pick and refill.
        if (resultCode == Activity.RESULT_OK) {
            // Se o usuário escolheu uma Area, substitua a Area
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA) {

                if (intent.hasExtra("area_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
                            areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);
                        } else {
                            areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "areaSelect" + "..." + areaSelect.toString());

                        // A new area clears every level and both subjects, since all of them
                        // depend on the area.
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
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um Loc's 1 ao 4, substitua o Loc's 1 ao 4
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {

                // Only the first extra found is handled, checked from level 1 to level 4. Each
                // clears the levels below it, the asset levels and the subjects, but keeps the
                // levels above.
                if (intent.hasExtra("first_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations1Select" + "..." + locations1Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("second_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations2Select" + "..." + locations2Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("third_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations3Select" + "..." + locations3Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                } else if (intent.hasExtra("fourth_loc_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "locations4Select" + "..." + locations4Select.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSET/VEHICLE, substitua o ASSET/VEHICLE
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET) {

                if (intent.hasExtra("asset_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
                            Asset asset = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
                            // A type other than ASSET or VEHICLE leaves both fields unchanged but
                            // still runs the clears below. For example, a returned type VEHICLE
                            // sets vehicleSelect and nulls assetSelect.
                            if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                            } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                            }
                        } else {
                            // If no row has the id, asset is null and the type check throws; the
                            // catch reports it and the clears are skipped.
                            Asset asset = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
                            if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                assetSelect = asset;
                                vehicleSelect = null;
                            } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                assetSelect = null;
                                vehicleSelect = asset;
                            }
                        }

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSEMBLY, substitua o ASSEMBLY
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY) {

                if (intent.hasExtra("assembly_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

                        // Only the online JSON extra updates assemblySelect; otherwise it keeps
                        // its earlier value, and if that is null the log line throws into the
                        // catch before the clears run.
                        if (MivirioApplication.isOnline() && intent.hasExtra("assembly")) {
                            assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assemblySelect" + "..." + assemblySelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um COMPONENT, substitua o COMPONENT
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT) {

                if (intent.hasExtra("component_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

                        // Same rule for the component. Picking a component clears only the
                        // subjects, since every other level sits above it.
                        if (MivirioApplication.isOnline() && intent.hasExtra("component")) {
                            componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
                        }

                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "componentSelect" + "..." + componentSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um ASSETPART/ASSETPART_CHILD, substitua o ASSETPART/ASSETPART_CHILD
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {

                // Se o usuário escolheu um ASSETPART mestre, substitua o ASSETPART mestre
                if (intent.hasExtra("asset_part_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part")) {
                            assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assetPartSelect" + "..." + assetPartSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }

                // Se o usuário escolheu um ASSETPART filho, substitua o ASSETPART filho
                if (intent.hasExtra("asset_part_child_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("asset_part_child")) {
                            assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "assetPartChildSelect" + "..." + assetPartChildSelect.toString());

                        clearAutocompleteComponent();
                        clearAutocompleteSubject();
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um SUBJECT, substitua o SUBJECT
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT) {

                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> MAINT_SUBJECT_ID..." + intent.getExtras().getInt("maint_subject_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectSelect = gson.fromJson(intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "maintSubjectSelect" + "..." + maintSubjectSelect.toString());

                        // Scrolls to the bottom so the subject and the fields after it stay in
                        // view. A new parent subject clears the child, and both subject errors are
                        // cleared.
                        scrollView.scrollTo(0, scrollView.getBottom());
                        clearAutocompleteSubjectChild();
                        fillAutomaticTextRecyclerView();
                        txtSubject.setError(null);
                        txtSubjectChild.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um SUBJECT CHILD, substitua o SUBJECT CHILD
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_SUBJECT_CHILD) {

                if (intent.hasExtra("maint_subject_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> MAINT_SUBJECT_CHILD_ID..." + intent.getExtras().getInt("maint_subject_id"));

                        // The child list returns its pick under the same extra names as the parent
                        // list, maint_subject and maint_subject_id.
                        if (MivirioApplication.isOnline() && intent.hasExtra("maint_subject")) {
                            maintSubjectChildSelect = gson.fromJson(intent.getExtras().getString("maint_subject"), MaintSubject.class);
                        } else {
                            maintSubjectChildSelect = databaseHelper.getMaintSubjectDao().queryForId(intent.getExtras().getInt("maint_subject_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "maintSubjectChildSelect" + "..." + maintSubjectChildSelect.toString());

                        scrollView.scrollTo(0, scrollView.getBottom());
                        fillAutomaticTextRecyclerView();
                        txtSubject.setError(null);
                        txtSubjectChild.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Se o usuário escolheu um WORK CENTER, substitua o WORK CENTER
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WORK_CENTER) {

                // Picking a work center clears no other level, only its own error.
                if (intent.hasExtra("work_center_id")) {
                    try {
                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> WORK_CENTER_ID..." + intent.getExtras().getInt("work_center_id"));

                        if (MivirioApplication.isOnline() && intent.hasExtra("work_center")) {
                            workCenterSelect = gson.fromJson(intent.getExtras().getString("work_center"), WorkCenter.class);
                        } else {
                            workCenterSelect = databaseHelper.getWorkCenterDao().queryForId(intent.getExtras().getInt("work_center_id"));
                        }

                        MivirioLog.i("NewMaintReqFragment", ">>>>>>>>>> " + "workCenterSelect" + "..." + workCenterSelect.toString());

                        scrollView.scrollTo(0, scrollView.getBottom());
                        fillAutomaticTextRecyclerView();
                        txtWorkCenter.setError(null);
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
        }

        // Resultado da leitura de QR code ou código de barras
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
     * Starts the clear button hidden and gives it a handler that clears the picked level and every
     * level that depends on it, from the most specific upward. The vehicle and asset cases each
     * leave the other field untouched.
     */
    private void clearTextView(final int resId){

        view.findViewById(resId).setVisibility(View.GONE);

        view.findViewById(resId).setOnClickListener( v -> {

            switch (resId){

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
                    // The area is cleared last because clearAutocompleteArea re-runs configFields
                    // and prepareListData, which then read the already-cleared picks. The menu is
                    // rebuilt because the barcode item depends on the area.
                    clearAutocompleteArea();

                    if (mMenu != null) {
                        onCreateOptionsMenu(mMenu, mInflater);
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

                case R.id.clear_vehicle:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteVehicle();
                    break;

                case R.id.clear_asset:
                    clearAutocompleteComponent();
                    clearAutocompleteAssetPartChild();
                    clearAutocompleteAssetPart();
                    clearAutocompleteAssembly();
                    clearAutocompleteAsset();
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

                case R.id.clear_subject:
                    clearAutocompleteSubject();
                    clearAutocompleteSubjectChild();
                    break;

                case R.id.clear_subject_child:
                    clearAutocompleteSubjectChild();
                    break;

                case R.id.clear_work_center:
                    clearAutocompleteWorkCenter();
                    break;

            }
        });
    }



    /**
     * Parses the scanned text as JSON into a MivirioQrCode and routes on its table name. Any
     * exception lands in the outer catch and shows the generic QR toast. That includes malformed
     * JSON and a null table, because switching on a null String throws NullPointerException.
     */
    public void getQrCode(String qrCodeString) {
        try {
            MivirioQrCode qrCode = new Gson().fromJson(qrCodeString, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrCodeString);
            // Clears the tree picks and their texts before routing, so a scan replaces the earlier
            // tree instead of mixing with it. Subject, work center and the area text stay.
            clearQRCodeFields();

           switch (qrCode.getTable()) {
                case "assets":
                    // Online, the record is fetched with getAsset, whose callback fills the
                    // fields; offline, it is read from the local database.
                    if (MivirioApplication.isOnline()) {
                        getAsset(qrCode.getId());
                    } else {
                        try {
                            Asset asset = MivirioDao.getAssetById(databaseHelper, qrCode.getId());
                            // Accepted when the type is ASSET, or VEHICLE while SHOW_VEHICLE_ITEMS
                            // applies to that asset's area. For example, a vehicle in an area
                            // where the setting is off gets the no-data toast.
                            if (asset != null && ((asset.getAssetTypeId().intValue() == AssetType.ASSET || asset.getAssetTypeId().intValue() == AssetType.VEHICLE) &&
                                    (((asset.getAssetTypeId().intValue() == AssetType.VEHICLE && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId())) || asset.getAssetTypeId().intValue() == AssetType.ASSET)))) {
                                if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                                    assetSelect = asset;
                                    vehicleSelect = null;
                                } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                                    assetSelect = null;
                                    vehicleSelect = asset;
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
                        getLocation(qrCode.getId());
                    } else {
                        try {
                            Location location = MivirioDao.getLocationById(databaseHelper, qrCode.getId());
                            if (location != null) {
                                // FOURTH_LOC, THIRD_LOC and SECOND_LOC go to their own fields; any
                                // other type lands on level 1.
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
                case "asset_parts":
                    // Asset parts are looked up only online; offline, the scan just leaves the
                    // cleared fields empty.
                    if (MivirioApplication.isOnline())
                        getAssetPart(qrCode.getId());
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
     * Clears the tree, then lets Utils.getBarCode resolve the text to a record. Success hands the
     * record to populateLogicTree; failure hands it null, which shows the barcode no-data toast.
     */
    public void getBarCode(String barCode) {
        try {
            MivirioLog.i("BarCode: ", barCode);
            clearQRCodeFields();
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object response) {
                    populateLogicTree(response);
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

    // Dispatches on the scanned record's class name.
    public void populateLogicTree(Object object) {
        if (object != null) {
            // The lowercased simple class name picks the case; for example, an AssetPart record
            // gives "assetpart". A class not listed falls through with no change.
            switch (object.getClass().getSimpleName().toLowerCase()) {
                case "asset":
                    // Online, every case re-fetches the record by id so the fields come from the
                    // server response; assembly and component go through getAsset, which handles
                    // all asset types. Offline, only assets, vehicles and locations are applied.
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) object).getId());
                    } else {
                        Asset asset = (Asset) object;
                        if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        } else if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        }
                    }
                    break;
                case "vehicle":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) object).getId());
                    } else {
                        Asset asset = (Asset) object;
                        if (asset.getAssetTypeId().intValue() == AssetType.ASSET) {
                            assetSelect = asset;
                            vehicleSelect = null;
                        } else if (asset.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                            assetSelect = null;
                            vehicleSelect = asset;
                        }
                    }
                    break;
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) object).getId());
                    }
                    break;
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) object).getId());
                    }
                    break;
                case "component":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) object).getId());
                    }
                    break;
                case "location":
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) object).getId());
                    } else {
                        Location location = (Location) object;
                        if (location.getLocType() == Location.FOURTH_LOC) {
                            locations4Select = location;
                        } else if (location.getLocType() == Location.THIRD_LOC) {
                            locations3Select = location;
                        } else if (location.getLocType() == Location.SECOND_LOC) {
                            locations2Select = location;
                        } else {
                            locations1Select = location;
                        }
                    }
                    break;
            }
            // Runs at once, before any online request started above has answered; that request's
            // callback runs it again with the new pick.
            fillAutomaticTextRecyclerView();
        } else {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }

    }

    private void clearQRCodeFields() {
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
     * Looks up an asset-type record by id for a scan. The response type is Component and is
     * assigned to assetSelect, so Component is assignable to Asset and one object can stand for
     * any of the four types.
     */
    public void getAsset(int id) {
        swipeRefreshLayout.setRefreshing(true);
        // With no connection, the spinner is stopped and a message shown; no request is sent.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
            @Override
            public void onResponse(GenericResponsePost<Component> response) {
                // Each callback stops the spinner first, before any early return.
                swipeRefreshLayout.setRefreshing(false);
                // An empty response returns quietly once the spinner has stopped.
                if (response == null || response.getData() == null)
                    return;
                Component component = response.getData();
                if (component == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    return;
                }

                MivirioLog.i("QRCODE", component.toString());
                // Rejects a record that is not an asset or vehicle while offline, and a vehicle
                // whose area does not show vehicle items. For example, an online ASSEMBLY passes
                // both clauses and continues.
                if ((!MivirioApplication.isOnline() && component.getAssetTypeId().intValue() != AssetType.ASSET && component.getAssetTypeId().intValue() != AssetType.VEHICLE) ||
                        (component.getAssetTypeId().intValue() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, component.getAreaId()))) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                    return;
                }
                // Each type fills one of the four fields and nulls the other three, so a scan does
                // not leave levels from two different records.
                if (component.getAssetTypeId().intValue() == AssetType.ASSET) {
                    assetSelect = component;
                    vehicleSelect = null;
                    assemblySelect = null;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.VEHICLE) {
                    assetSelect = null;
                    vehicleSelect = component;
                    assemblySelect = null;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.ASSEMBLY) {
                    // An assembly whose parent asset is a vehicle has that parent moved to its
                    // vehicle fields, so fillAutomaticTextRecyclerView fills the vehicle field
                    // rather than the asset field from it.
                    Assembly assembly = component.convertToAssembly();
                    if (assembly != null && assembly.getAsset() != null && assembly.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                        assembly.setVehicle(assembly.getAsset());
                        assembly.setVehicleId(assembly.getAssetId());
                        assembly.setAsset(null);
                        assembly.setAssetId(null);
                    }
                    assetSelect = null;
                    vehicleSelect = null;
                    assemblySelect = assembly;
                    componentSelect = null;
                } else if (component.getAssetTypeId().intValue() == AssetType.COMPONENT) {
                    if (component != null && component.getAsset() != null && component.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                        component.setVehicle(component.getAsset());
                        component.setVehicleId(component.getAssetId());
                        component.setAsset(null);
                        component.setAssetId(null);
                    }
                    assetSelect = null;
                    vehicleSelect = null;
                    assemblySelect = null;
                    componentSelect = component;
                }
                fillAutomaticTextRecyclerView();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                // Shows the server error, worded by Utils.getRetrofitError for the assets table.
                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
            }
        });
    }

    /**
     * Same flow as getAsset, for a location; the level type picks which of the four fields it
     * fills, and any type other than FOURTH_LOC, THIRD_LOC or SECOND_LOC goes to level 1.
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
            public void onResponse(GenericResponsePost<Location> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null)
                    return;
                Location location = response.getData();
                if (location == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                    return;
                }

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
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
            }
        });
    }

    /**
     * Same flow as getAsset, for an asset part.
     */
    public void getAssetPart(int id) {
        swipeRefreshLayout.setRefreshing(true);
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        MivirioClient.getInstance().getAssetPartQrCodeRecord(id, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
            @Override
            public void onResponse(GenericResponsePost<AssetPart> response) {
                swipeRefreshLayout.setRefreshing(false);
                if (response == null || response.getData() == null)
                    return;
                AssetPart assetPart = response.getData();
                if (assetPart == null) {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                    return;
                }

                // As in getAsset, a vehicle parent is moved from the asset fields to the vehicle
                // fields.
                if (assetPart != null && assetPart.getAsset() != null && assetPart.getAsset().getAssetTypeId().intValue() == AssetType.VEHICLE) {
                    assetPart.setVehicle(assetPart.getAsset());
                    assetPart.setVehicleId(assetPart.getAssetId());
                    assetPart.setAsset(null);
                    assetPart.setAssetId(null);
                }

                // A part that has a parent part is treated as a child part; otherwise it is the
                // parent part. The other part field is not cleared here.
                if (assetPart.getAssetPart() != null) {
                    assetPartChildSelect = assetPart;
                } else {
                    assetPartSelect = assetPart;
                }
                fillAutomaticTextRecyclerView();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                swipeRefreshLayout.setRefreshing(false);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
            }
        });
    }

    /**
     * Binds every view field and sets the starting state. The stop time is disabled and dimmed and
     * cancel is hidden. The level 3, level 4, vehicle and work center rows stay hidden until
     * configFields shows them, and the clear and info buttons until validateClearButton does.
     */
    @Override
    public void setFields(View view) {
        textCompany = view.findViewById(R.id.textCompany);
        editRequestor = view.findViewById(R.id.editRequester);
        editSolicitation = view.findViewById(R.id.editRequest);
        textStartAssetStoppedAt = view.findViewById(R.id.textStartAssetStoppedAt);
        textStartAssetStoppedAt.setEnabled(false);
        textStartAssetStoppedAt.setAlpha(0.5f);
        editNumberLabel = view.findViewById(R.id.editNumberLabel);
        editRequestorBranchLine = view.findViewById(R.id.editRequestorBranchLine);
        editRequestorRegistration = view.findViewById(R.id.editRequestorRegistration);
        editOriginDoc = view.findViewById(R.id.editOriginDoc);
        editPrioritySS = view.findViewById(R.id.editPrioritySS);
        radioStopMachine = view.findViewById(R.id.groupStopMachine);
        btnNewMaintReq = view.findViewById(R.id.btn_new_record_save);
        btnClearRecord = view.findViewById(R.id.btn_clear_record);
        btnClearRecord.setVisibility(View.VISIBLE);
        btnCancelMaintReq = view.findViewById(R.id.btn_new_record_cancel);
        btnCancelMaintReq.setVisibility(View.GONE);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // A user pull does nothing but stop the spinner again.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        scrollView = view.findViewById(R.id.scroll_view_maint_req);
        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        txtArea = view.findViewById(R.id.txtArea);
        clearTextView(R.id.clear_area);
        txtLoc1 = view.findViewById(R.id.txtLoc1);
        clearTextView(R.id.clear_loc1);
        txtLoc2 = view.findViewById(R.id.txtLoc2);
        clearTextView(R.id.clear_loc2);
        txtLoc3 = view.findViewById(R.id.txtLoc3);
        clearTextView(R.id.clear_loc3);
        txtLoc4 = view.findViewById(R.id.txtLoc4);
        clearTextView(R.id.clear_loc4);

        txtAsset = view.findViewById(R.id.txtAsset);
        clearTextView(R.id.clear_asset);
        txtVehicle = view.findViewById(R.id.txtVehicle);
        clearTextView(R.id.clear_vehicle);
        txtAssembly = view.findViewById(R.id.txtAssembly);
        clearTextView(R.id.clear_assembly);
        txtAssetPart = view.findViewById(R.id.txtAssetPart);
        clearTextView(R.id.clear_asset_part);
        txtAssetPartChild = view.findViewById(R.id.txtAssetPartChild);
        clearTextView(R.id.clear_asset_part_child);
        txtComponent = view.findViewById(R.id.txtComponent);
        clearTextView(R.id.clear_component);
        txtSubject = view.findViewById(R.id.txtSubject);
        clearTextView(R.id.clear_subject);
        txtSubjectChild = view.findViewById(R.id.txtSubjectChild);
        clearTextView(R.id.clear_subject_child);

        txtWorkCenter = view.findViewById(R.id.txtWorkCenter);
        clearTextView(R.id.clear_work_center);

        tableRowLoc3 = view.findViewById(R.id.tableRowLoc3);
        tableRowTextLoc3 = view.findViewById(R.id.tableRowTextLoc3);
        tableRowLoc3.setVisibility(View.GONE);
        tableRowTextLoc3.setVisibility(View.GONE);
        tableRowLoc4 = view.findViewById(R.id.tableRowLoc4);
        tableRowTextLoc4 = view.findViewById(R.id.tableRowTextLoc4);
        tableRowLoc4.setVisibility(View.GONE);
        tableRowTextLoc4.setVisibility(View.GONE);
        tableRowVehicle = view.findViewById(R.id.tableRowVehicle);
        tableRowTextVehicle = view.findViewById(R.id.tableRowTextVehicle);
        tableRowVehicle.setVisibility(View.GONE);
        tableRowTextVehicle.setVisibility(View.GONE);
        tableLayoutCompleteLogicTree = view.findViewById(R.id.tableLayoutCompleteLogicTree);
        tableRowLabelPrioritySS = view.findViewById(R.id.tr_lb_priority_ss);
        tableRowEditPrioritySS = view.findViewById(R.id.tr_edit_priority_ss);

        tableRowWorkCenter = view.findViewById(R.id.tableRowWorkCenter);
        tableRowTextWorkCenter = view.findViewById(R.id.tableRowTextWorkCenter);
        tableRowWorkCenter.setVisibility(View.GONE);
        tableRowTextWorkCenter.setVisibility(View.GONE);

        scrollView = view.findViewById(R.id.scroll_view_maint_req);

        btnNewMaintReq.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            save();
        });

        btnClearRecord.setOnClickListener(view12 -> clearFields());

        // The complete logic tree table shows only online, matching the extra levels that only the
        // online paths fill.
        if (MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
        }

        // Shows the vehicle rows when the general setting is 1; configFields later recomputes them
        // for the selected area. A non-numeric value makes Integer.parseInt throw.
        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        if (setting != null) {
            int value = Integer.parseInt(setting.getSettingValue());
            if (value == 1) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            }
        }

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

        // Each info button dismisses the current tooltip and shows a new one above itself, with
        // the text validateTooltip builds for its key.
        infoAssetView.setOnClickListener(view1 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view1, validateTooltip(ASSET), Gravity.TOP);
        });

        infoVehicleView.setOnClickListener(view12 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view12, validateTooltip(VEHICLE), Gravity.TOP);
        });

        infoAssemblyView.setOnClickListener(view13 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view13, validateTooltip(ASSEMBLY), Gravity.TOP);
        });

        infoComponentView.setOnClickListener(view14 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view14, validateTooltip(COMPONENT), Gravity.TOP);
        });

        infoLoc1View.setOnClickListener(view15 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view15, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener(view16 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view16, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener(view17 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view17, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener(view18 -> {
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, view18, validateTooltip(LOC4), Gravity.TOP);
        });

        // Any scroll dismisses the tooltip, since it would no longer sit next to its button.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(tooltip != null) {
                tooltip.dismiss();
            }
        });

        /*
         * English: Define values to configure fragment classification from maintenance request
         * Portuguese: Define valores para configurar fragment da classificação da solicitação de manutenção
         * */
        titleClassification = view.findViewById(R.id.title_classification);
        // Container and label layout for the rating questions that prepareClassification builds.
        ll = view.findViewById(R.id.linear_layout_classification);
        llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llParams.setMargins(0, 4, 0, 0);
    }
    /**
     * Builds the info text for a key from the matching pick: the code first, then one labelled
     * line per field, joined with "<br/>" and passed through Utils.stripHtml. Labels are added
     * even when the value is null, and with no pick the result is empty. For example, level 1 with
     * code A1 and no address gives A1, a break, then the address title.
     */
    private String validateTooltip(int value){
        String response = "";
        // VALIDA CADA UNA DE LAS CLASIFICACIONES.
        switch(value){
            //LOCATION 1
            case LOC1:
                if(locations1Select!=null) {
                    if (locations1Select.getCode() != null)
                        response = response + locations1Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations1Select.getAddress() != null)
                        response = response + " " + locations1Select.getAddress();
                }
                break;
            //LOCATION 2
            case LOC2:
                if(locations2Select!=null) {
                    if (locations2Select.getCode() != null)
                        response = response + locations2Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations2Select.getAddress() != null)
                        response = response + " " + locations2Select.getAddress();
                }
                break;
            //LOCATION 3
            case LOC3:
                if(locations3Select!=null) {
                    if (locations3Select.getCode() != null)
                        response = response + locations3Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations3Select.getAddress() != null)
                        response = response + " " + locations3Select.getAddress();
                }
                break;
            //LOCATION 4
            case LOC4:
                if(locations4Select!=null) {
                    if (locations4Select.getCode() != null)
                        response = response + locations4Select.getCode();

                    response = response + "<br/>" + context.getString(R.string.wert_title_address);

                    if (locations4Select.getAddress() != null)
                        response = response + " " + locations4Select.getAddress();
                }
                break;
            // ASSET
            case ASSET:
                // Assets, vehicles, assemblies and components list the same six labelled fields;
                // components add a replace date.
                if(assetSelect!=null) {

                    if (assetSelect.getCode() != null)
                        response = response + assetSelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null)
                        response = response + " "+assetSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null)
                        response = response + " "+assetSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null)
                        response = response + " "+assetSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null)
                        response = response + " "+assetSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null)
                        response = response + " "+assetSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null)
                        response = response + " "+assetSelect.getPhysicalLocation();
                }
                break;
            // VEHICLE
            case VEHICLE:
                if(vehicleSelect!=null) {
                    if (vehicleSelect.getCode() != null)
                        response = response + vehicleSelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (vehicleSelect.getCapital() != null)
                        response = response + " "+vehicleSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (vehicleSelect.getPrimaryFunction() != null)
                        response = response + " "+vehicleSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (vehicleSelect.getSecondaryFunction() != null)
                        response = response + " "+vehicleSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (vehicleSelect.getAssetModel() != null)
                        response = response + " "+vehicleSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (vehicleSelect.getSerialNumber() != null)
                        response = response + " "+vehicleSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (vehicleSelect.getPhysicalLocation() != null)
                        response = response + " "+vehicleSelect.getPhysicalLocation();
                }
                break;
            // ASSEMBLY
            case ASSEMBLY:
                if(assemblySelect!=null) {
                    if (assemblySelect.getCode() != null)
                        response = response + assemblySelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assemblySelect.getCapital() != null)
                        response = response + " "+assemblySelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assemblySelect.getPrimaryFunction() != null)
                        response = response + " "+assemblySelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assemblySelect.getSecondaryFunction() != null)
                        response = response + " "+assemblySelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assemblySelect.getAssetModel() != null)
                        response = response + " "+assemblySelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assemblySelect.getSerialNumber() != null)
                        response = response + " "+assemblySelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assemblySelect.getPhysicalLocation() != null)
                        response = response + " "+assemblySelect.getPhysicalLocation();
                }
                break;
            // COMPONENT
            case COMPONENT:
                if(componentSelect!=null) {
                    if (componentSelect.getCode() != null)
                        response = response + componentSelect.getCode();
                    response = response + "<br/>" + context.getString(R.string.wert_title_capital);
                    if (componentSelect.getCapital() != null)
                        response = response + " "+componentSelect.getCapital();
                    response = response + "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (componentSelect.getPrimaryFunction() != null)
                        response = response + " "+componentSelect.getPrimaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (componentSelect.getSecondaryFunction() != null)
                        response = response + " "+componentSelect.getSecondaryFunction();
                    response = response + "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (componentSelect.getAssetModel() != null)
                        response = response + " "+componentSelect.getAssetModel();
                    response = response + "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (componentSelect.getSerialNumber() != null)
                        response = response + " "+componentSelect.getSerialNumber();
                    response = response + "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (componentSelect.getPhysicalLocation() != null)
                        response = response + " "+componentSelect.getPhysicalLocation();
                    response = response + "<br/>" + context.getString(R.string.wert_title_replace_date);
                    // The replace date is formatted by Utils.formatDateFromStringUTC with the
                    // app's date pattern.
                    if (componentSelect.getReplaceDate() != null)
                        response = response + " "+Utils.formatDateFromStringUTC(componentSelect.getReplaceDate(), null,context.getString(R.string.wert_date_formatter));
                }
                break;
        }
        return Utils.stripHtml(response);
    }

    /**
     * Chooses how to persist newRecord, which save has filled and validated. Online with the save
     * flag off, it shows a progress dialog and sends. Online with the flag on, it goes straight to
     * clearForm. Offline, it writes to the local database, then the ratings, then tries a sync.
     */
    @Override
    public void checkOnlineMode() {
        if (MivirioApplication.isOnline()) {
            if (!_isSaveMaintOrderActivity) {
                dialog = new ProgressDialog(context);
                dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
                sendData();
            } else
                clearForm(newRecord);
        } else{
            try {
                // The record is written first so it exists before the rating points at it by
                // idMobile; it is written again after the rating to store the link.
                databaseHelper.getMaintReqDao().createOrUpdate(newRecord);
                /*Si hay respuestas para guardar*/
                if(ratingUserAnswers.size()>0){
                    /*Se guarda la calificación asociada a la solicitud*/
                    Rating rating = new Rating();
                    rating.setModelIdMobile(newRecord.getIdMobile());
                    rating.setCompany(userLogged.getCompany());
                    // The rating and each answer are flagged for sync so a later push sends them.
                    rating.setNeedSync(true);
                    rating.setRatingUsageTypeId(RatingUsageType.MAINT_REQ);

                    databaseHelper.getRatingDao().createOrUpdate(rating);

                    newRecord.setRatingMobile(rating);
                    databaseHelper.getMaintReqDao().createOrUpdate(newRecord);

                    /*Se guardan las respuestas del usuario y su relación con la calificación*/
                    for (RatingUserAnswer r: ratingUserAnswers){
                        r.setRatingMobile(rating);
                        r.setNeedSync(true);
                        databaseHelper.getRatingUserAnswerDao().createOrUpdate(r);
                    }
                }

                // Even in offline mode, pending records are pushed at once when a connection
                // exists.
                if (Utils.isConnected(context)){
                    MivirioServicePOST.synchronizeServerPost(databaseHelper, true, context);
                }
                // A SQLException skips clearForm, so the form keeps its values and the user can
                // save again.
                clearForm(newRecord);
            }catch (SQLException e){
                Utils.errorShows(e);
            }
        }

    }

    @Override
    public void sendData(){
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Sends newRecord as filled by save.
                    sendMaintReq(newRecord);
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "maint_reqs", context));
            }
        });
    }

    /**
     * A record with no id is new and goes out as a POST built by prepareMaintReqNew; one with an
     * id is updated with a PUT.
     */
    private void sendMaintReq(MaintReq maintReq){
        if(maintReq.getId()==null) {
            MivirioClient.getInstance().sendMaintReq(MivirioServicePOST.prepareMaintReqNew(maintReq, databaseHelper), new MivirioCallbacksClass<MaintReq>() {

                @Override
                public void onResponse(MaintReq response) {
                    // Success needs an id and empty metaErrors. When the server reports
                    // canceled_on_create as "true", ignoring letter case, with a non-empty
                    // message, that message is shown, and the form is still cleared with the
                    // server's record.
                    if (response != null && response.getId()!=null && response.getMetaErrors().equals("")) {
                        try {
                            if (response.getMetaExtras() != null && response.getMetaExtras().get("canceled_on_create") != null && response.getMetaExtras().get("canceled_on_create_msg") != null) {
                                if (response.getMetaExtras().get("canceled_on_create").equalsIgnoreCase("true") && !response.getMetaExtras().get("canceled_on_create_msg").isEmpty()) {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), response.getMetaExtras().get("canceled_on_create_msg"), context.getString(R.string.wert_ok), null);
                                }
                            }
                            clearForm(response);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }
                    } else if (response != null)
                        Utils.createDialog(context, context.getString(R.string.wert_error), response.getMetaErrors(), context.getString(R.string.wert_ok), null);
                    Utils.dialogDismiss(dialog);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "maint_reqs", context));
                }
            });
        }else{
            MivirioClient.getInstance().sendMaintReqPut(maintReq,new MivirioCallbacksClass<MaintReq>() {
                @Override
                public void onResponse(MaintReq response) {
                    // An update counts as done when the server returns an id above zero; clearForm
                    // then receives the local record, not the response.
                    if (response != null && response.getId() != null && response.getId() > 0) {
                        try {
                            Utils.dialogDismiss(dialog);
                            clearForm(maintReq);
                        } catch (Exception e) {
                            Utils.errorShows(e);
                        }

                    }
                    Utils.dialogDismiss(dialog);
                }
                @Override
                public void onFailure(HTTPResponse error) {
                        Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context,
                            Utils.getRetrofitError(error, "maint_reqs", context));
                }
            });
        }
    }
    /**
     * Ends a successful save. Under an OEE registry, it hides the three buttons and stays on this
     * screen. Otherwise it clears the form and leaves according to the host: the checklist and
     * order activity hosts get RESULT_OK and a back pop, and a plain request opens
     * MaintReqFragment with the saved record.
     */
    public void clearForm(MaintReq response){

        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        Utils.dialogDismiss(dialog);

        if(_oeeRd!=null){
            btnNewMaintReq.setVisibility(View.GONE);
            btnCancelMaintReq.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.GONE);
            return;
        }

        clearFields();
        //going to MaintReqFragment
        MaintReqFragment fragment = new MaintReqFragment();
        // MaintReqFragment.setMaintReq is static, so the record is handed over before the fragment
        // is shown; in the two host branches below, the fragment built here is never shown.
        MaintReqFragment.setMaintReq(response);
        fragment.isOnline(false);
         if(_simpleChecklistActivity != null){
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            getFragmentManager().popBackStack();
        }else if(_maintOrderActivity!= null){
            TabMaintOrderActivityFragment.setMaintReq(response);

            // Offline, the activity is marked NOK and flagged for sync in the local database, so
            // the next sync carries the change.
            if(!MivirioApplication.isOnline()) {
                try {
                    _maintOrderActivity.setStatusId(MaintOrderActivityStatus.NOK);
                    _maintOrderActivity.setNeedSync(true);
                    databaseHelper.getMaintOrderActivityDao().update(_maintOrderActivity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            if(_isSaveMaintOrderActivity)
                _isSaveMaintOrderActivity = false;
            try{
                Intent intent = new Intent();
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            }catch(Exception ex){
            }
            getFragmentManager().popBackStack();

        }else{
            // replace swaps this fragment out of the main layout, and the back stack entry lets
            // back return to the form.
            getFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment)
                    .addToBackStack("MaintReqFragment").commit();
        }
    }
    /**
     * Resets the rating section and any answers before loading questions, so questions from an
     * earlier area do not stay on screen.
     */
    private void prepareListData(){

        ll.removeAllViews();
        titleClassification.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        ratingUserAnswers.clear();

        if(MivirioApplication.isOnline()) {
            prepareClassificationOnline();
        }else{
            // Offline, questions and answers come from the local database in one pass.
            prepareClassificationLocal();
        }

    }

    /**
     * Asks the server for rating questions of the maintenance request usage type, page 1, with the
     * client's page size. With an area chosen, an OR filter adds questions with no area or with
     * that area; for example, area 7 gives "rating_questions.area_id IS NULL OR
     * rating_questions.area_id = 7".
     */
    private void prepareClassificationOnline(){
        final Map<String,String> filter = new HashMap<>();
        List filters = new ArrayList<>();

        /*RatingUsageType es igual a MaintReq*/
        filters.add(MivirioClient.getInstance().getFilter("rating_questions.rating_usage_type_id", String.valueOf(RatingUsageType.MAINT_REQ)));

        if (areaSelect!=null){
            filters.add(MivirioClient.getInstance().getFilterOR("rating_questions.area_id IS NULL OR rating_questions.area_id = "+areaSelect.getId(), "", "", ""));
        }

        filter.put("page", String.valueOf(1));
        filter.put("filter", MivirioClient.getInstance().getJSON(filters));
        filter.put("lang", String.valueOf(Utils.getLocaleDevice()));
        filter.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                // A false sign-in result ends quietly; only failures show a message.
                if (success) {
                    MivirioClient.getInstance().getRatingQuestion(filter, new MivirioCallbacksClass<GenericResponseGet<RatingQuestion>>() {
                        @Override
                        public void onResponse(GenericResponseGet<RatingQuestion> response) {
                            if(response.getData() != null){
                                prepareRatingAnswer(response.getData());
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.alertErrors(context,
                                    Utils.getRetrofitError(error, "rating_questions", context));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.alertErrors(context,
                        Utils.getRetrofitError(error, "rating_questions", context));
            }
        });
    }


    /**
     * Sends one request per question for the answers in its answer group; each question must have
     * an answer group. Each response adds its list to the shared map and rebuilds the whole
     * section, so questions appear as their answers arrive, in the original question order. For
     * example, three questions mean three requests and up to three rebuilds.
     */
    private void prepareRatingAnswer(final List<RatingQuestion> ratingQuestions) {

        if(ratingQuestions == null || ratingQuestions.size() == 0){return;}

        final Map<RatingQuestion, List<RatingAnswer>> ratings = new HashMap<>();

        for (final RatingQuestion ratingQuestion : ratingQuestions) {

            Map<String, String> optionsGetAnswers = new HashMap<>();

            List<Map<String, String>> filterOptionsGetAnswers = new ArrayList<>();
            filterOptionsGetAnswers.add(MivirioClient.getInstance().getFilter("rating_answers.rating_answer_group_id", String.valueOf(ratingQuestion.getRatingAnswerGroup().getId())));
            optionsGetAnswers.put("page", String.valueOf(1));
            optionsGetAnswers.put("filter", MivirioClient.getInstance().getJSON(filterOptionsGetAnswers));
            optionsGetAnswers.put("lang", String.valueOf(Utils.getLocaleDevice()));
            optionsGetAnswers.put("limit", String.valueOf(MivirioClient.getInstance().numberDataPages));

            MivirioClient.getInstance().getRatingAnswer(optionsGetAnswers, new MivirioCallbacksClass<GenericResponseGet<RatingAnswer>>() {
                @Override
                public void onResponse(GenericResponseGet<RatingAnswer> responseApi) {
                    if (responseApi.getData() == null) {
                        return;
                    }
                    // A response that arrives after the fragment has left its activity is dropped,
                    // since building the views needs getActivity.
                    if (getActivity() == null) {
                        return;
                    }

                    ratings.put(ratingQuestion, responseApi.getData());
                    prepareClassification(ratingQuestions, ratings);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "rating_questions", context));
                }
            });
        }
    }

    /**
     * Rebuilds the section from scratch, with a label and a spinner for each question that has an
     * answer list in the map. The title and container show only if at least one question has
     * answers, and the answer list is cleared so only the current spinners feed it.
     */
    private void prepareClassification(List<RatingQuestion> ratingQuestions, Map<RatingQuestion, List<RatingAnswer>> ratings) {

        ll.removeAllViews();

        titleClassification.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);

        ratingUserAnswers.clear();

        for (final RatingQuestion ratingQuestion : ratingQuestions) {
            if(ratings.get(ratingQuestion) == null)
                continue;

            titleClassification.setVisibility(View.VISIBLE);
            ll.setVisibility(View.VISIBLE);


            // The label is inflated without a parent and then added with llParams; the spinner
            // below is inflated against ll for its layout params, then added.
            TextView tx = (TextView) getActivity().getLayoutInflater().inflate(R.layout.text_view, null);
            tx.setText(ratingQuestion.getDescription() + ":");
            ll.addView(tx, llParams);

            Spinner spinner = (Spinner) getActivity().getLayoutInflater().inflate(R.layout.default_spinner, ll, false);
            ll.addView(spinner);

            // The spinner shows each RatingAnswer through the text_view layout, using its
            // toString.
            ArrayAdapter<RatingAnswer> ratingAnswerAdapter = new ArrayAdapter<>(context, R.layout.text_view, ratings.get(ratingQuestion));
            spinner.setAdapter(ratingAnswerAdapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {

                    RatingAnswer ratingAnswerSelect = (RatingAnswer) parent.getSelectedItem();

                    RatingUserAnswer ratingUserAnswer = new RatingUserAnswer();

                    try{

                        // Drop the previous answer to this question before adding the new one
                        for(RatingUserAnswer elem : ratingUserAnswers){
                            if(elem.getRatingQuestionId() == ratingQuestion.getId()){
                                ratingUserAnswers.remove(elem);
                                break;
                            }
                        }
                    }catch (Exception e){Utils.errorShows(e);}

                    ratingUserAnswer.setRatingAnswerId(ratingAnswerSelect.getId());
                    ratingUserAnswer.setRatingAnswerText(ratingAnswerSelect.getDescription());

                    ratingUserAnswer.setRatingQuestionId(ratingQuestion.getId());
                    ratingUserAnswer.setRatingQuestionText(ratingQuestion.getDescription());

                    ratingUserAnswers.add(ratingUserAnswer);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {                }
            });

            // Starts each spinner on its first answer.
            spinner.setSelection(0);
        }
    }

    /**
     * Offline counterpart of prepareClassificationOnline. Questions for the area, or for no area,
     * and each question's answers come from the local database, and prepareClassification builds
     * the section in one pass.
     */
    private void prepareClassificationLocal() {
        try {

            Integer areaIdSelect = null;
            if (areaSelect != null) {
                areaIdSelect = areaSelect.getId();
            }

            List<RatingQuestion> ratingQuestions = MivirioDao.getAllRatingQuestionByMaintReq(databaseHelper, areaIdSelect);
            if(ratingQuestions == null || ratingQuestions.size() == 0) return;

            Map<RatingQuestion, List<RatingAnswer>> ratings = new HashMap<>();

            for (final RatingQuestion ratingQuestion : ratingQuestions) {

                List<RatingAnswer> ratingAnswers = MivirioDao.getAllRatingAnswerByRatingQuestion(databaseHelper, ratingQuestion);
                ratings.put(ratingQuestion, ratingAnswers);
            }

            prepareClassification(ratingQuestions, ratings);

        }catch (Exception exception){

            Utils.errorShows(exception);
        }
    }

    /**
     * Date step for a date-time field. The picker stops at today. The chosen day becomes midnight
     * in the device zone and is kept in pendingStopDate when the field is the stop time; then the
     * time step opens.
     */
    public void openDateTimePicker(final TextView textViewChange) {
        View dialogView = View.inflate(getActivity(), R.layout.date_picker, null);

        ((MainActivity)context).setBackgroundColorButton(dialogView);

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

        datePicker.setMaxDate(DateTime.now().getMillis());

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v1 -> {

            Utils.hideKeyboardView(context, v1);

            // DatePicker months start at 0, so 1 is added; for example, month 0 gives January.
            LocalDate ld = new LocalDate()
                    .withYear(datePicker.getYear())
                    .withMonthOfYear(datePicker.getMonth() + 1)
                    .withDayOfMonth(datePicker.getDayOfMonth());
            DateTime dateTimeReturn = ld.toDateTimeAtStartOfDay();

            if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                pendingStopDate = dateTimeReturn;
            }

            alertDialog.dismiss();

            openTimePicker(textViewChange);
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Time step: a 24-hour picker whose set button joins the day from pendingStopDate with the
     * chosen hour and minute, stores the result and shows it with the app's date-time pattern.
     */
    public void openTimePicker(final TextView textViewChange) {

        View dialogView = View.inflate(getActivity(), R.layout.time_picker, null);

        ((MainActivity)context).setBackgroundColorButton(dialogView);

        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);

        dialogView.findViewById(R.id.btn_date_time_set).setOnClickListener(v12 -> {

            Utils.hideKeyboardView(context, v12);

            try {

                LocalDateTime ltReturn;

                if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                    // Precondition: the date step must have set pendingStopDate first.
                    // Only the day is taken from it; seconds and millis are zeroed, so the stored
                    // value is whole minutes.
                    ltReturn = new LocalDateTime()
                            .withYear(pendingStopDate.getYear())
                            .withMonthOfYear(pendingStopDate.getMonthOfYear())
                            .withDayOfMonth(pendingStopDate.getDayOfMonth())
                            .withHourOfDay(timePicker.getCurrentHour())
                            .withMinuteOfHour(timePicker.getCurrentMinute())
                            .withSecondOfMinute(0)
                            .withMillisOfSecond(0);
                    // toDateTime places the local time in the device zone; for example, a chosen
                    // day with 14:05 gives 14:05:00.000 on that day.
                    DateTime dateTimeBR = ltReturn.toDateTime();
                    startAssetStoppedDateTime = dateTimeBR;
                    textViewChange.setText(dateTimeBR.toString(getActivity().getString(R.string.wert_datetime_formatter)));
                }

            }catch (IllegalArgumentException iae){

                // Joda throws an IllegalArgumentException subtype for a local time that does not
                // exist in the zone, such as one in a daylight-saving gap. The field and its
                // stored value are then cleared and an invalid-date message is shown.
                textViewChange.setText("");
                if (textViewChange.getId() == R.id.textStartAssetStoppedAt) {
                    startAssetStoppedDateTime = null;
                }

                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_invalid), getString(R.string.wert_ok), null);
            }

            alertDialog.dismiss();
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Copies the form into newRecord, validates it, and only then persists it through
     * checkOnlineMode. The copy happens before validation, so a failed check leaves newRecord
     * holding the new values until the next save overwrites them.
     */
    private void save() {

        // dt and fmtDate give the creation day in the device zone, formatted as year-month-day.
        DateTime dt = new DateTime();
        DateTimeFormatter fmtDate = DateTimeFormat.forPattern("yyyy-MM-dd");
        newRecord.setUser(userLogged);
        newRecord.setCompany(userLogged.getCompany());
        newRecord.setArea(areaSelect);

        // Optional fields are written from the current selections, so a value cleared since an
        // earlier call is cleared on this same newRecord too.
        newRecord.setFirstLoc(locations1Select);
        newRecord.setSecondLoc(locations2Select);
        newRecord.setThirdLoc(locations3Select);
        newRecord.setFourthLoc(locations4Select);
        newRecord.setAsset(assetSelect);
        newRecord.setVehicle(vehicleSelect);
        newRecord.setAssembly(assemblySelect);
        newRecord.setAssetPart(assetPartSelect);
        newRecord.setAssetPartChild(assetPartChildSelect);
        newRecord.setAssetPartChild(assetPartChildSelect);
        newRecord.setComponent(componentSelect);


        newRecord.setMaintSubject(maintSubjectSelect);

        newRecord.setMaintSubjectChild(maintSubjectChildSelect);

        // Line breaks become "<br />" tags; for example, "pump\nleak" is stored as "pump<br
        // />leak".
        newRecord.setSolicitation(editSolicitation.getText().toString().replaceAll("\\n","<br />"));

        newRecord.setRequestorRegistration(editRequestorRegistration.getText().toString());

        // The requestor name comes from the session user, not from the disabled text field.
        if (userLogged != null) {
            newRecord.setRequestor(userLogged.getFullName());
        }
        newRecord.setRequestorBranchLine(editRequestorBranchLine.getText().toString());

        newRecord.setNumberLabel(editNumberLabel.getText().toString());

        newRecord.setOriginDoc(editOriginDoc.getText().toString());

        if(_maintOrderActivity != null){
            newRecord.setMaintOrderActivityId(_maintOrderActivity.getId());
        }

        if(workCenterSelect != null){
            newRecord.setWorkCenterId(workCenterSelect.getId());
        }

        if(_simpleChecklistActivity != null){
            newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());
        }

        // An empty priority leaves the earlier value on newRecord; validateFormInput checks the
        // range later.
        if (!editPrioritySS.getText().toString().isEmpty()) {
            newRecord.setPriority(Integer.parseInt(editPrioritySS.getText().toString()));
        }

        if(radioStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes){
            newRecord.setAssetStopped(true);
        }else{
            newRecord.setAssetStopped(false);
        }
        // createdAt is UTC from Utils.getDateTimeUTC, while createdAtGroup is the local calendar
        // day.
        newRecord.setCreatedAt(Utils.getDateTimeUTC());

        newRecord.setCreatedAtGroup(fmtDate.print(dt));

        newRecord.setNeedSync(true);

    try {


        // The stop time is converted to UTC before formatting; for example, 14:05 local in a zone
        // three hours behind UTC is written with hour 17 and a trailing Z.
        if(startAssetStoppedDateTime != null) {

            DateTime dateTimeUTC = new DateTime().withZone(DateTimeZone.UTC).withMillis(startAssetStoppedDateTime.getMillis());
            org.joda.time.format.DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z");

            newRecord.setStartAssetStopped(fmt.print(dateTimeUTC));
        }

    }catch (Exception exception){

        Utils.errorShows(exception);
    }


    try {

        // The status is read from the local database as NEW; a failed read keeps the earlier
        // status and only reports the error.
        MaintReqStatus maintReqStatus = databaseHelper.getMaintReqStatusDao().queryForId(MaintReqStatus.NEW);
        newRecord.setMaintReqStatus(maintReqStatus);

    }catch (Exception e){
        Utils.errorShows(e);
    }

    if(ratingUserAnswers != null) {

        // Each picked answer becomes an (answer id, question id) pair on the record for the
        // server.
        ArrayList<MaintReq.ClassificationAnswers> classificationAnswers = new ArrayList<>();

        for (RatingUserAnswer ua : ratingUserAnswers) {

            Integer idAnswer = ua.getRatingAnswerId();
            Integer idQuestion = ua.getRatingQuestionId();

            MaintReq.ClassificationAnswers classificationAnswer =
                    new MaintReq.ClassificationAnswers(idAnswer, idQuestion);

            classificationAnswers.add(classificationAnswer);
        }

        newRecord.setClassificationAnswers(classificationAnswers);
    }

    if(_oeeRd != null){

        newRecord.setOeeDailyRegistryId(_oeeRd.getId());
    }

    // The record is persisted only when every rule in validateFormInput passes.
    if(validateFormInput()) {

        checkOnlineMode();
    }
}

    /**
     * Clears earlier errors, then checks every rule, marking each failing field and moving focus
     * to it, so focus ends on the last failure. Returns false if any rule failed; the
     * inactive-item check returns false at once, with a dialog.
     */
    private boolean validateFormInput() {
        boolean ret = true;

        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtArea.setError(null);
        txtSubject.setError(null);
        textStartAssetStoppedAt.setError(null);
        editSolicitation.setError(null);
        editRequestor.setError(null);
        editPrioritySS.setError(null);

        // The request text needs at least 10 characters; for example, 9 characters give the
        // character-count error with "10".
        if (editSolicitation.getText().toString().isEmpty()) {
            editSolicitation.setError(getString(R.string.wert_required_field));
            editSolicitation.requestFocus();
            ret = false;
        } else if (editSolicitation.getText().toString().length() < 10) {
            editSolicitation.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
            editSolicitation.requestFocus();
            ret = false;
        }
        if (editRequestor.getText().toString().isEmpty()) {
            editRequestor.setError(getString(R.string.wert_required_field));
            editRequestor.requestFocus();
            ret = false;
        }
        // The area and level 1 each need both text and a picked object; leftover text alone does
        // not count.
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            ret = false;
        }
        if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
            txtLoc1.setError(getString(R.string.wert_required_field));
            txtLoc1.requestFocus();
            ret = false;
        }

        if (txtSubject.getText().toString().isEmpty() || maintSubjectSelect == null) {
            txtSubject.setError(getString(R.string.wert_required_field));
            txtSubject.requestFocus();
            ret = false;
        }

        // The child subject is required when no setting exists or its value is "1", and then only
        // if the chosen subject has children.
        if (settingKeyMaintSubjectChildMandatory == null || (settingKeyMaintSubjectChildMandatory != null &&
                settingKeyMaintSubjectChildMandatory.getSettingValue().equals("1"))) {
            if (maintSubjectSelect != null && maintSubjectSelect.isHasMaintSubjectChildren() && TextUtils.isEmpty(txtSubjectChild.getText().toString())) {
                txtSubjectChild.setError(getString(R.string.wert_required_field));
                txtSubjectChild.requestFocus();
                ret = false;
            }
        }

        // A number label must not match a request already in the local database.
        if (!editNumberLabel.getText().toString().isEmpty()) {
            if (MivirioDao.getMaintReqByNumberLabel(databaseHelper, editNumberLabel.getText().toString()) != null) {
                editNumberLabel.setError(getString(R.string.wert_is_already_in_use));
                editNumberLabel.requestFocus();
                ret = false;
            }
        }

        // A branch line, when given, needs at least 4 characters; an empty one is an error only
        // under MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE.
        if (!editRequestorBranchLine.getText().toString().isEmpty()) {
            if (editRequestorBranchLine.getText().toString().length() < 4) {
                editRequestorBranchLine.setError(String.format(getString(R.string.wert_required_field_characters), "4"));
                editRequestorBranchLine.requestFocus();
                ret = false;
            }
        }

        if (editRequestorBranchLine.getText().toString().isEmpty() && MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE) {
            editRequestorBranchLine.setError(getString(R.string.wert_required_field));
            editRequestorBranchLine.requestFocus();
            ret = false;
        }

        // The stop start time is checked when the asset is stopped, or when the answer is mandatory ("1") and missing
        if ((radioStopMachine.getCheckedRadioButtonId() == R.id.radioStopMachineYes) || (settingKeyAssetStopMandatory != null
                && (settingKeyAssetStopMandatory.getSettingValue().equals("1") &
                radioStopMachine.getCheckedRadioButtonId() == -1))) {
            // With the setting at "2", the stop time is never required.
            if (!(settingKeyAssetStopMandatory != null && settingKeyAssetStopMandatory.getSettingValue().equals("2"))) {
                if (textStartAssetStoppedAt.getText().toString().isEmpty()) {
                    textStartAssetStoppedAt.setError(getString(R.string.wert_required_field));
                    textStartAssetStoppedAt.requestFocus();
                    ret = false;
                }
            }
        }

        // When the employee's area requires an asset, either an asset or a vehicle satisfies it;
        // both fields are marked when neither is chosen.
        if (userLogged.getEmployee() != null && userLogged.getEmployee().getAreaId() != null && MivirioDao.isRequiredKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_REQ, userLogged.getEmployee().getAreaId())) {
            if ((txtAsset.getText().toString().isEmpty() || assetSelect == null) && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
                txtAsset.setError(getString(R.string.wert_required_field));
                txtVehicle.setError(getString(R.string.wert_required_field));
                txtAsset.requestFocus();
                ret = false;
            }
        }

        // Priority must lie between 1 and a maximum: the area setting if present, else the general
        // one, else 5. For example, with a maximum of 5, an entry of 7 or 0 is rejected and the
        // message shows 5.
        if (MAINT_REQ_PRIORITY_SHOWN && !editPrioritySS.getText().toString().isEmpty()) {
            int priorityValue = Integer.parseInt(editPrioritySS.getText().toString());
            Integer maxValue = 5;
            Setting settingKeyMaintReqPriorityMaximumValue = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE, userLogged.getEmployee() != null ? userLogged.getEmployee().getAreaId() : null);
            if (settingKeyMaintReqPriorityMaximumValue != null) {
                maxValue = Integer.parseInt(settingKeyMaintReqPriorityMaximumValue.getSettingValue());
            } else {
                Setting settingKeyMaintReqPriorityMaximumValueAll = MivirioDao.getSettingByKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_MAXIMUM_VALUE);
                if (settingKeyMaintReqPriorityMaximumValueAll != null) {
                    maxValue = Integer.parseInt(settingKeyMaintReqPriorityMaximumValueAll.getSettingValue());
                }
            }
            if (priorityValue > maxValue || priorityValue < 1) {
                editPrioritySS.setError(String.format(getString(R.string.wert_msg_priority), String.valueOf(maxValue)));
                editPrioritySS.requestFocus();
                ret = false;
            }
        }

        // With the work center setting at "2", the row is visible (see configFields) and a work
        // center is required.
        if (settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")) {
            if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
                txtWorkCenter.setError(getString(R.string.wert_required_field));
                txtWorkCenter.requestFocus();
                ret = false;
            }
        }

        // When inactive items are not allowed, the asset and levels 1 to 4 are checked in that
        // order, and the first inactive one is named in a dialog.
        if (!ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL) {
            String label = "";
            if (assetSelect != null && !assetSelect.isActive()) {
                label = context.getString(R.string.wert_title_fieldset_asset);
            } else if (locations1Select != null && !locations1Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_1).replace(":", "");
            } else if (locations2Select != null && !locations2Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_2).replace(":", "");
            } else if (locations3Select != null && !locations3Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_3).replace(":", "");
            } else if (locations4Select != null && !locations4Select.isActive()) {
                label = context.getString(R.string.wert_title_loc_4).replace(":", "");
            }
            if (!TextUtils.isEmpty(label)) {
                Utils.createDialog(context, getString(R.string.wert_error_title),
                        context.getString(R.string.wert_cant_open_maint_req_with_disabled_asset, label),
                        getString(R.string.wert_ok), null);
                return false;
            }
        }

        return ret;
    }

    /**
     * Empties every text, the stop time and each pick. The area clear below re-runs configFields
     * and prepareListData for the empty area.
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
        txtSubject.setText("");
        txtSubjectChild.setText("");
        editSolicitation.setText("");
        editPrioritySS.setText("");
        textStartAssetStoppedAt.setText("");
        txtWorkCenter.setText("");

        startAssetStoppedDateTime = null;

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
        clearAutocompleteSubject();
        clearAutocompleteSubjectChild();
        clearAutocompleteWorkCenter();
    }

    /**
     * Each clear method empties one field and its pick and hides its clear button and, where there
     * is one, its info button. Callers chain them to clear a level and everything below it.
     */
    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        // The asset and location clears also dismiss any open tooltip, which may describe the pick
        // being removed.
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

    public void clearAutocompleteSubject() {
        txtSubject.setText("");
        maintSubjectSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject);
    }

    public void clearAutocompleteSubjectChild() {
        txtSubjectChild.setText("");
        maintSubjectChildSelect = null;
        Utils.goneClearTextView(view, R.id.clear_subject_child);
    }

    public void clearAutocompleteWorkCenter() {
        txtWorkCenter.setText("");
        workCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_work_center);
    }

    /**
     * Also re-reads the settings with no area and reloads the rating questions, since both depend
     * on the area.
     */
    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
        configFields();
        prepareListData();
    }

    /**
     * Reads the settings for the selected area, falling back to the general ones when no area is
     * chosen, and shows or hides rows to match. It must run again whenever areaSelect or
     * maintSubjectSelect changes, as fillAutomaticTextRecyclerView and clearAutocompleteArea do.
     */
    public void configFields() {
        try {
            Integer areaId = null;
            if (areaSelect != null) {
                areaId = areaSelect.getId();
            }
            MAINT_REQ_PRIORITY_SHOWN = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_PRIORITY_SHOWN, areaId);
            MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE, areaId);

            // getSettingByKey takes the area id only when there is one; isRequiredKey below
            // accepts a null area id.
            if (areaId != null) {
                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_MAINT_SUBJECT_CHILD, areaId);
                settingKeyAssetStopMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_EMPTY_IS_ASSET_STOP, areaId);
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, areaId);
            } else {
                settingKeyMaintSubjectChildMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_MAINT_SUBJECT_CHILD);
                settingKeyAssetStopMandatory = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_EMPTY_IS_ASSET_STOP);
                settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD);
            }

            // The level 3 and level 4 rows follow their settings for the area, and so does the
            // vehicle row below.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc3.setVisibility(View.GONE);
                tableRowTextLoc3.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            } else {
                tableRowLoc4.setVisibility(View.GONE);
                tableRowTextLoc4.setVisibility(View.GONE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);
            } else {
                tableRowVehicle.setVisibility(View.GONE);
                tableRowTextVehicle.setVisibility(View.GONE);
            }

            // A subject that blocks components, with the matching setting on, clears and disables
            // the component and both part fields; otherwise they are enabled again.
            if (maintSubjectSelect != null && maintSubjectSelect.isBlockComponent() && MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_FIELD_BLOCK_COMPONENTS_TO_MAINT_SUBJECTS, areaId)) {
                clearAutocompleteComponent();
                clearAutocompleteAssetPartChild();
                clearAutocompleteAssetPart();
                txtAssetPart.setEnabled(false);
                txtAssetPartChild.setEnabled(false);
                txtComponent.setEnabled(false);
            } else {
                txtAssetPart.setEnabled(true);
                txtAssetPartChild.setEnabled(true);
                txtComponent.setEnabled(true);
            }

            // The priority rows follow the flag computed above.
            if (MAINT_REQ_PRIORITY_SHOWN) {
                tableRowLabelPrioritySS.setVisibility(View.VISIBLE);
                tableRowEditPrioritySS.setVisibility(View.VISIBLE);
            } else {
                tableRowLabelPrioritySS.setVisibility(View.GONE);
                tableRowEditPrioritySS.setVisibility(View.GONE);
            }

            // The work center rows are only shown here, never hidden; they start hidden in
            // setFields.
            if (settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")) {
                tableRowWorkCenter.setVisibility(View.VISIBLE);
                tableRowTextWorkCenter.setVisibility(View.VISIBLE);
            }

            // Rebuilds the menu once it exists, since the barcode item depends on the area.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    // Shows the current selections and fills in their parents (area, locations, vehicle, asset...),
    // looking them up in the local database when offline.
    public void fillAutomaticTextRecyclerView() {
        // Levels are handled top down, and each later block overwrites parents set by earlier
        // ones, so the most specific pick decides the tree. Offline, each parent is read by id
        // from the database and replaces the current value, with null if no row matches. Online,
        // mostly the current value is kept and the embedded parent fills only an empty field.
        try {
            if (areaSelect != null) {
                txtArea.setText(areaSelect.toString());
            }
            if (locations1Select != null) {
                txtLoc1.setText(locations1Select.toString());
                if (locations1Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
                    }

                    if (areaSelect == null && locations1Select.getArea() != null) {
                        areaSelect = locations1Select.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
            }
            if (locations2Select != null) {
                txtLoc2.setText(locations2Select.toString());
                if (locations2Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
                    }

                    if (areaSelect == null && locations2Select.getArea() != null) {
                        areaSelect = locations2Select.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
                // Level 2 fills level 1 from its parent location.
                if (locations2Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    }

                    if (locations1Select == null && locations2Select.getLocation() != null) {
                        locations1Select = locations2Select.getLocation();
                    }

                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    }
                }
            }
            if (locations3Select != null) {
                txtLoc3.setText(locations3Select.toString());
                // Online, level 3 takes the area from its embedded object whenever that is
                // present, unlike levels 1 and 2.
                if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }

                if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                    }

                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                        if (locations2Select.getLocationId() != null) {

                            if (!MivirioApplication.isOnline()) {
                                locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                            }

                            if (locations1Select != null) {
                                txtLoc1.setText(locations1Select.toString());
                            } else if (locations2Select.getLocation() != null) {
                                txtLoc1.setText(locations2Select.getLocation().toString());
                                locations1Select = locations2Select.getLocation();
                            }
                        }
                    }
                } else if (locations3Select.getLocation() != null) {
                    txtLoc2.setText(locations3Select.getLocation().toString());
                    locations2Select = locations3Select.getLocation();
                    if (locations3Select.getLocationLocation() != null) {
                        txtLoc1.setText(locations3Select.getLocationLocation().toString());
                        locations1Select = locations3Select.getLocationLocation();
                    }
                }
            }
            if (locations4Select != null) {
                txtLoc4.setText(locations4Select.toString());
                if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                } else if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }

                if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
                    }

                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                        if (locations3Select.getLocationId() != null) {

                            if (!MivirioApplication.isOnline()) {
                                locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
                            }

                            if (locations2Select != null) {
                                txtLoc2.setText(locations2Select.toString());
                                if (locations2Select.getLocationId() != null) {

                                    if (!MivirioApplication.isOnline()) {
                                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                                    }

                                    if (locations1Select != null) {
                                        txtLoc1.setText(locations1Select.toString());
                                    }
                                }
                            }
                        }
                    }
                } else if (locations4Select.getLocation() != null) {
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
            // An asset, vehicle, assembly, part or component fills the area and levels 1 to 4 from
            // its own ids: offline from the database, online from the current value or else the
            // embedded object.
            if (assetSelect != null) {
                txtAsset.setText(assetSelect.toString());
                if (assetSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetSelect.getArea() != null) {
                        txtArea.setText(assetSelect.getArea().toString());
                        areaSelect = assetSelect.getArea();
                    }
                }
                if (assetSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetSelect.getFirstLoc().toString());
                        locations1Select = assetSelect.getFirstLoc();
                    }
                }
                if (assetSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetSelect.getSecondLoc().toString());
                        locations2Select = assetSelect.getSecondLoc();
                    }
                }
                if (assetSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetSelect.getThirdLoc().toString());
                        locations3Select = assetSelect.getThirdLoc();
                    }
                }
                if (assetSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetSelect.getFourthLoc().toString());
                        locations4Select = assetSelect.getFourthLoc();
                    }
                }
            }
            if (vehicleSelect != null) {
                txtVehicle.setText(vehicleSelect.toString());
                if (vehicleSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(vehicleSelect.getAreaId());
                    }

                    if (areaSelect == null && vehicleSelect.getArea() != null) {
                        areaSelect = vehicleSelect.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    }
                }
                if (vehicleSelect.getFirstLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFirstLocId());
                    }

                    if (locations1Select == null && vehicleSelect.getFirstLoc() != null) {
                        locations1Select = vehicleSelect.getFirstLoc();
                    }

                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    }
                }
                if (vehicleSelect.getSecondLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getSecondLocId());
                    }

                    if (locations2Select == null && vehicleSelect.getSecondLoc() != null) {
                        locations2Select = vehicleSelect.getSecondLoc();
                    }

                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    }
                }
                if (vehicleSelect.getThirdLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getThirdLocId());
                    }

                    if (locations3Select == null && vehicleSelect.getThirdLoc() != null) {
                        locations3Select = vehicleSelect.getThirdLoc();
                    }

                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    }
                }
                if (vehicleSelect.getFourthLocId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(vehicleSelect.getFourthLocId());
                    }

                    if (locations4Select == null && vehicleSelect.getFourthLoc() != null) {
                        locations4Select = vehicleSelect.getFourthLoc();
                    }

                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    }
                }
            }
            if (assemblySelect != null) {
                txtAssembly.setText(assemblySelect.toString());
                if (assemblySelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assemblySelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assemblySelect.getArea() != null) {
                        txtArea.setText(assemblySelect.getArea().toString());
                        areaSelect = assemblySelect.getArea();
                    }
                }
                if (assemblySelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assemblySelect.getFirstLoc() != null) {
                        txtLoc1.setText(assemblySelect.getFirstLoc().toString());
                        locations1Select = assemblySelect.getFirstLoc();
                    }
                }
                if (assemblySelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assemblySelect.getSecondLoc() != null) {
                        txtLoc2.setText(assemblySelect.getSecondLoc().toString());
                        locations2Select = assemblySelect.getSecondLoc();
                    }
                }
                if (assemblySelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assemblySelect.getThirdLoc() != null) {
                        txtLoc3.setText(assemblySelect.getThirdLoc().toString());
                        locations3Select = assemblySelect.getThirdLoc();
                    }
                }
                if (assemblySelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assemblySelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assemblySelect.getFourthLoc() != null) {
                        txtLoc4.setText(assemblySelect.getFourthLoc().toString());
                        locations4Select = assemblySelect.getFourthLoc();
                    }
                }
                if (assemblySelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getVehicleId());
                    }
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                    } else if (assemblySelect.getVehicle() != null) {
                        txtVehicle.setText(assemblySelect.getVehicle().toString());
                        vehicleSelect = assemblySelect.getVehicle();
                    }
                    // A vehicle parent nulls assetSelect before the asset check below, so an
                    // assembly on a vehicle ends with no asset unless it also has an asset id.
                    if (vehicleSelect != null) {
                        assetSelect = null;
                    }
                }
                if (assemblySelect.getAssetId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assemblySelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assemblySelect.getAsset() != null) {
                        txtAsset.setText(assemblySelect.getAsset().toString());
                        assetSelect = assemblySelect.getAsset();
                    }
                }
            }
            if (assetPartSelect != null) {
                txtAssetPart.setText(assetPartSelect.toString());
                if (assetPartSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartSelect.getArea() != null) {
                        txtArea.setText(assetPartSelect.getArea().toString());
                        areaSelect = assetPartSelect.getArea();
                    }
                }
                if (assetPartSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
                        locations1Select = assetPartSelect.getFirstLoc();
                    }
                }
                if (assetPartSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
                        locations2Select = assetPartSelect.getSecondLoc();
                    }
                }
                if (assetPartSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
                        locations3Select = assetPartSelect.getThirdLoc();
                    }
                }
                if (assetPartSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
                        locations4Select = assetPartSelect.getFourthLoc();
                    }
                }
                if (assetPartSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getVehicleId());
                    }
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
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartSelect.getAsset() != null) {
                        txtAsset.setText(assetPartSelect.getAsset().toString());
                        assetSelect = assetPartSelect.getAsset();
                    }
                }
                // The assembly comes only from the embedded object, in either mode.
                if (assetPartSelect.getAssemblyId() != null && assetPartSelect.getAssembly() != null) {
                    txtAssembly.setText(assetPartSelect.getAssembly().toString());
                    assemblySelect = assetPartSelect.getAssembly();
                }
            }
            if (assetPartChildSelect != null) {
                txtAssetPartChild.setText(assetPartChildSelect.toString());
                if (assetPartChildSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(assetPartChildSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (assetPartChildSelect.getArea() != null) {
                        txtArea.setText(assetPartChildSelect.getArea().toString());
                        areaSelect = assetPartChildSelect.getArea();
                    }
                }
                if (assetPartChildSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (assetPartChildSelect.getFirstLoc() != null) {
                        txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
                        locations1Select = assetPartChildSelect.getFirstLoc();
                    }
                }
                if (assetPartChildSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (assetPartChildSelect.getSecondLoc() != null) {
                        txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
                        locations2Select = assetPartChildSelect.getSecondLoc();
                    }
                }
                if (assetPartChildSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (assetPartChildSelect.getThirdLoc() != null) {
                        txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
                        locations3Select = assetPartChildSelect.getThirdLoc();
                    }
                }
                if (assetPartChildSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(assetPartChildSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (assetPartChildSelect.getFourthLoc() != null) {
                        txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
                        locations4Select = assetPartChildSelect.getFourthLoc();
                    }
                }
                if (assetPartChildSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getVehicleId());
                    }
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
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(assetPartChildSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (assetPartChildSelect.getAsset() != null) {
                        txtAsset.setText(assetPartChildSelect.getAsset().toString());
                        assetSelect = assetPartChildSelect.getAsset();
                    }
                }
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
                if (componentSelect.getAreaId() != null) {

                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(componentSelect.getAreaId());
                    }

                    if (areaSelect != null) {
                        txtArea.setText(areaSelect.toString());
                    } else if (componentSelect.getArea() != null) {
                        txtArea.setText(componentSelect.getArea().toString());
                        areaSelect = componentSelect.getArea();
                    }
                }
                if (componentSelect.getFirstLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFirstLocId());
                    }
                    if (locations1Select != null) {
                        txtLoc1.setText(locations1Select.toString());
                    } else if (componentSelect.getFirstLoc() != null) {
                        txtLoc1.setText(componentSelect.getFirstLoc().toString());
                        locations1Select = componentSelect.getFirstLoc();
                    }
                }
                if (componentSelect.getSecondLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations2Select = databaseHelper.getLocationDao().queryForId(componentSelect.getSecondLocId());
                    }
                    if (locations2Select != null) {
                        txtLoc2.setText(locations2Select.toString());
                    } else if (componentSelect.getSecondLoc() != null) {
                        txtLoc2.setText(componentSelect.getSecondLoc().toString());
                        locations2Select = componentSelect.getSecondLoc();
                    }
                }
                if (componentSelect.getThirdLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations3Select = databaseHelper.getLocationDao().queryForId(componentSelect.getThirdLocId());
                    }
                    if (locations3Select != null) {
                        txtLoc3.setText(locations3Select.toString());
                    } else if (componentSelect.getThirdLoc() != null) {
                        txtLoc3.setText(componentSelect.getThirdLoc().toString());
                        locations3Select = componentSelect.getThirdLoc();
                    }
                }
                if (componentSelect.getFourthLocId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        locations4Select = databaseHelper.getLocationDao().queryForId(componentSelect.getFourthLocId());
                    }
                    if (locations4Select != null) {
                        txtLoc4.setText(locations4Select.toString());
                    } else if (componentSelect.getFourthLoc() != null) {
                        txtLoc4.setText(componentSelect.getFourthLoc().toString());
                        locations4Select = componentSelect.getFourthLoc();
                    }
                }
                if (componentSelect.getVehicleId() != null) {
                    if (!MivirioApplication.isOnline()) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getVehicleId());
                    }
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
                    if (!MivirioApplication.isOnline()) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(componentSelect.getAssetId());
                    }
                    if (assetSelect != null) {
                        txtAsset.setText(assetSelect.toString());
                    } else if (componentSelect.getAsset() != null) {
                        txtAsset.setText(componentSelect.getAsset().toString());
                        assetSelect = componentSelect.getAsset();
                    }
                }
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
            if (maintSubjectSelect != null) {
                txtSubject.setText(maintSubjectSelect.toString());
            }
            if (maintSubjectChildSelect != null) {
                // A child subject's own parent replaces the parent pick; without one, the parent
                // is reloaded by id when offline.
                if (maintSubjectChildSelect.getMaintSubject() != null) {
                    maintSubjectSelect = maintSubjectChildSelect.getMaintSubject();
                    txtSubject.setText(maintSubjectChildSelect.getMaintSubject().toString());
                } else {
                    if (!MivirioApplication.isOnline() && maintSubjectSelect != null) {
                       maintSubjectSelect = databaseHelper.getMaintSubjectDao().queryForId(maintSubjectSelect.getId());
                    }
                    if (maintSubjectSelect != null) {
                        txtSubject.setText(maintSubjectSelect.toString());
                    }
                }

                txtSubjectChild.setText(maintSubjectChildSelect.toString());
            }
            if (workCenterSelect != null) {
                txtWorkCenter.setText(workCenterSelect.toString());
            }
            if (startAssetStoppedDateTime != null) {
                textStartAssetStoppedAt.setText(startAssetStoppedDateTime.toString(getActivity().getString(R.string.wert_datetime_formatter)));
            }

            // validateClearButton shows buttons for the picks just derived, configFields re-reads
            // the settings for the derived area, and prepareListData reloads its rating questions.
            validateClearButton();
            configFields();
            prepareListData();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Shows the clear and tooltip buttons for the selected items and disables the
     * fields that are already filled from the OEE registry.
     */
    private void validateClearButton() {
        // When opened from a checklist activity, the area, level and asset clear and info buttons
        // stay hidden, so the prefilled values cannot be cleared; the other levels are not gated.
        if(_simpleChecklistActivity == null  && areaSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_area);
        }
        if(_simpleChecklistActivity == null && locations1Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc1);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc1);
        }
        if(_simpleChecklistActivity == null && locations2Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc2);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc2);
        }
        if(_simpleChecklistActivity == null && locations3Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc3);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc3);
        }
        if(_simpleChecklistActivity == null && locations4Select != null) {
            Utils.visibleClearTextView(view,R.id.clear_loc4);
            Utils.visibleTooltipTextView(view,R.id.tooltip_loc4);
        }
        if(_simpleChecklistActivity == null && assetSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset);
            Utils.visibleTooltipTextView(view,R.id.tooltip_asset);
        }
        if(vehicleSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_vehicle);
            Utils.visibleTooltipTextView(view,R.id.tooltip_vehicle);
        }
        if(assemblySelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_assembly);
            Utils.visibleTooltipTextView(view,R.id.tooltip_assembly);
        }
        if(assetPartSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset_part);
        }
        if(assetPartChildSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_asset_part_child);
        }
        if(componentSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_component);
            Utils.visibleTooltipTextView(view,R.id.tooltip_component);
        }
        if(maintSubjectSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_subject);
        }
        if(maintSubjectChildSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_subject_child);
        }
        if(workCenterSelect != null) {
            Utils.visibleClearTextView(view,R.id.clear_work_center);
        }

        // Under an OEE registry, the prefilled fields are disabled and their clear buttons hidden
        // again after the code above showed them.
        if(_oeeRd != null) {
            if(_oeeRd.getCompany() != null && _oeeRd.getCompany().getName() != null) {
                textCompany.setEnabled(false);
            }
            if(areaSelect != null) {
                txtArea.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_area);
            }
            if(locations1Select != null) {
                txtLoc1.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc1);
            }
            if(locations2Select != null) {
                txtLoc2.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc2);
            }
            if(locations3Select != null) {
                txtLoc3.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc3);
            }
            if(locations4Select != null) {
                txtLoc4.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_loc4);
            }
            if(assetSelect != null) {
                txtAsset.setEnabled(false);
                Utils.goneClearTextView(view,R.id.clear_asset);
            }
        }
    }
}
