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

public class NewMaintReqFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "NewMaintReqFragment";
    static DatabaseHelper databaseHelper;
    private static final String table = "maint_reqs";
    private static boolean _isQrCode = true;
    /**
     * Static, so it is rewritten on every onCreateView and shared by all instances. The last
     * fragment created decides its value.
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL;
    private static final int LOC1 = 1;
    private static final int LOC2 = 2;
    private static final int LOC3 = 3;
    private static final int LOC4 = 4;
    private static final int ASSET = 5;
    private static final int VEHICLE = 6;
    private static final int ASSEMBLY = 7;
    private static final int COMPONENT = 8;
    private Area areaSelect = null;
    private Location locations1Select = null;
    private Location locations2Select = null;
    private Location locations3Select = null;
    private Location locations4Select = null;
    private Asset assetSelect = null;
    private Asset vehicleSelect = null;
    private Assembly assemblySelect = null;
    private Component componentSelect = null;
    private MaintSubject maintSubjectSelect = null;
    private MaintSubject maintSubjectChildSelect = null;
    private WorkCenter workCenterSelect = null;
    private Tooltip tooltip;
    /**
     * Static, so an order set on one instance stays visible to every later instance of this
     * fragment until the setter replaces it. The branch below also requires the per-instance
     * activity field, which each instance starts without.
     */
    private static MaintOrder _maintOrder;
    /**
     * Static like the order above. Offline, the checklist branch overwrites it with the row
     * reloaded from the local database, which every later instance then sees.
     */
    static ExecuteSimpleChecklist _executeSimpleChecklist;
    private static LinearLayout ll;
    private static LinearLayout.LayoutParams llParams;
    private static SwipeRefreshLayout swipeRefreshLayout;
    public TextView txtAssetPart;
    private AssetPart assetPartSelect = null;
    public TextView txtAssetPartChild;
    private AssetPart assetPartChildSelect = null;
    Context context;
    boolean MAINT_REQ_PRIORITY_SHOWN = false;
    boolean MAINT_REQ_MANDATORY_REQUESTOR_BRANCH_LINE = false;
    private ProgressDialog dialog;
    Setting settingKeyMaintSubjectChildMandatory = null;
    Setting settingKeyAssetStopMandatory = null;
    Setting settingKeyHideWorkCenter = null;
    SessionUser userLogged;
    private static SessionUser sessionUser;
    /**
     * Static and shared by all instances. If inflation fails, the view from an earlier instance is
     * what setFields and the rest of this method use.
     */
    private static View view;
    private MaintOrderActivity _maintOrderActivity;
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;
    private OeeDailyRegistry _oeeRd;
    private DateTime startAssetStoppedDateTime = null;
    // Option Menu
    private Menu mMenu;
    private MenuInflater mInflater;
    MaintReq newRecord = new MaintReq();
    Gson gson = new Gson();
    private boolean _isSaveMaintOrderActivity = false;
    String areaUsers;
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

    public void setMaintOrderActivity(MaintOrderActivity maintOrderActivity) {
        this._maintOrderActivity = maintOrderActivity;
    }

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
     * Despite the name, this is a setter. The cancel handler resets the flag to false.
     */
    public void isSaveMaintOrderActivity(boolean isSaveMaintOrderActivity) {
        this._isSaveMaintOrderActivity = isSaveMaintOrderActivity;
    }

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

        MivirioLog.i(TAG, "onCreateView");

        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.new_maint_req, container, false);
        } catch (InflateException e) {
            /* on failure the previously inflated view is kept */
        }

        Piwik.configMatomo(TAG, getActivity(),getActivity().getApplication(), "/new_maint_req");

        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // verifica se o usuario tem permissao para executar essa funcao
        PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_SS);
        // Without the new-request permission, the home fragment is shown in place of this one.
        if (permissionUserGroupDevice == null) {

            MainActivity activity = (MainActivity) getActivity();
            new HomeFragment();
            activity.showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        // Muda titulo da Action Bar
        ((MainActivity) getActivity()).setActionBarTitle(context.getString(R.string.wert_title_activity_new_maint_req), PermissionUserGroupDevice.MENU_NEW_SS);


        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        // The widget fields are used from here on, so this call must come before any of them is
        // touched.
        setFields(view);

        // The logged user is expected to have a company. A null company throws here.
        textCompany.setText(userLogged.getCompany().toString());
        editRequestor.setText(userLogged.getFullName());
        editRequestor.setEnabled(false);
        // The requestor's name is always filled and locked. The registration is filled only when
        // the user is linked to an employee and stays editable.
        if (userLogged.getEmployee() != null) {
            editRequestorRegistration.setText(userLogged.getEmployee().getRegistration());
        }

        // Nova SS a partir de uma atividade da OS
        if (_maintOrderActivity != null && _maintOrder != null) {
            btnCancelMaintReq.setVisibility(View.VISIBLE);
            btnCancelMaintReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.hideKeyboardView(context, view);
                    // This is checked again at click time because the setters can change these
                    // fields after the view is built. When a maintenance-order activity is
                    // present, the target fragment is told of the cancel with result code 0 and an
                    // empty intent before the back stack is popped.
                    if (_maintOrderActivity == null && !_isSaveMaintOrderActivity) {
                        getFragmentManager().popBackStack();
                    } else {
                        // This is reset so that a later cancel on this instance does not report as
                        // if a save were still pending.
                        _isSaveMaintOrderActivity = false;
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
                if (_maintOrder != null) {
                    if (_maintOrder.getArea() != null) {
                        // Offline, the area is reloaded from the local database by the order's id.
                        // Online, or when no local row exists, the object carried by the order is
                        // used as is. The locations, asset and vehicle below follow the same rule.
                        if (!MivirioApplication.isOnline()) {
                            areaSelect = (Area)
                                    databaseHelper.getAreaDao().queryForId(_maintOrder.getArea().getId());
                        }
                        if (areaSelect == null && _maintOrder.getArea() != null) {
                            areaSelect = _maintOrder.getArea();
                        }

                        if (areaSelect != null) {
                            // A value that came from the order is locked. The field is disabled
                            // and its clear control is turned off, so the request keeps the
                            // order's value.
                            txtArea.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_area,false);
                        }
                    }
                    if (_maintOrder.getFirstLoc() != null) {
                        if (!MivirioApplication.isOnline()) {
                            locations1Select = (Location)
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
                            locations2Select = (Location)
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
                            locations3Select = (Location)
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
                            locations4Select = (Location)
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
                            assetSelect = (Asset)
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
                            vehicleSelect = (Asset)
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

                    // Unlike the fields above, the assembly is never reloaded locally. It is taken
                    // from the order whether online or not.
                    if (_maintOrder.getAssembly() != null) {
                        assemblySelect = _maintOrder.getAssembly();
                        if (assemblySelect != null) {
                            txtAssembly.setEnabled(false);
                            Utils.enableClearTextView(view,R.id.clear_assembly,false);
                        }
                    }

                    // Component, asset part and asset part child are filled in only when online.
                    // Offline they stay unset and their fields stay editable.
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
                    // The activity is never null here because the branch condition requires it.
                    // Its task text prefills the solicitation.
                    editSolicitation.setText(_maintOrderActivity.getTask());
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        } else if(_simpleChecklistActivity != null){

            btnCancelMaintReq.setVisibility(View.VISIBLE);
            btnCancelMaintReq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.hideKeyboardView(context, view);
                    getFragmentManager().popBackStack();
                }
            });

            try{

                // Offline, the checklist set through the setter is replaced by the local row found
                // by the activity's id. If that lookup finds nothing, no field is prefilled.
                if (!MivirioApplication.isOnline()) {
                    _executeSimpleChecklist = (ExecuteSimpleChecklist)
                            databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }
                if(_executeSimpleChecklist != null){
                    if (!MivirioApplication.isOnline()) {
                        // Area and first location are looked up by id without first checking the
                        // id for null. The later fields check the id first.
                        areaSelect = (Area)
                                databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                    } else {
                        areaSelect = _executeSimpleChecklist.getArea();
                    }

                    if(areaSelect != null){
                        txtArea.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_area,false);
                    }

                    if (!MivirioApplication.isOnline()) {
                        locations1Select = (Location)
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else {
                        locations1Select = _executeSimpleChecklist.getFirstLoc();
                    }

                    if(locations1Select != null){
                        txtLoc1.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc1,false);
                    }

                    // The else branch also runs offline when the id is null. In that case the
                    // location object held by the checklist is used instead of a local lookup.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getSecondLocId() != null) {
                        locations2Select = (Location)
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getSecondLocId());
                    } else  {
                        locations2Select = _executeSimpleChecklist.getSecondLoc();
                    }
                    if(locations2Select != null){
                        txtLoc2.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc2,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getThirdLocId() != null) {
                        locations3Select = (Location)
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getThirdLocId());
                    } else {
                        locations3Select = _executeSimpleChecklist.getThirdLoc();
                    }

                    if(locations3Select != null){
                        txtLoc3.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc3,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getFourthLocId() != null) {
                        locations4Select = (Location)
                                databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFourthLocId());
                    } else {
                        locations4Select = _executeSimpleChecklist.getFourthLoc();
                    }

                    if(locations4Select != null){
                        txtLoc4.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_loc4,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getAssetId() != null) {
                        assetSelect = (Asset)
                                databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                    } else {
                        // Asset and vehicle are assigned only when the checklist has one.
                        // Otherwise any earlier selection is left in place.
                        if(_executeSimpleChecklist.getAsset() != null) {
                            assetSelect = _executeSimpleChecklist.getAsset();
                        }
                    }

                    if(assetSelect != null){
                        txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view,R.id.clear_asset,false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getVehicleId() != null) {
                        vehicleSelect = (Asset)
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

                    // A null description leaves whatever solicitation text the field already has.
                    if(_simpleChecklistActivity.getDescription() != null ) {
                        editSolicitation.setText(_simpleChecklistActivity.getDescription());
                    }
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }


        }else {
            btnCancelMaintReq.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
        }

        // Tratamento adicional Apontamento Diario OEE
        if (_oeeRd != null) {

            AppointmentsDailyRdOeeFragment.setTitle();
            // The company from the registry replaces the logged user's company shown above only
            // when it has a name.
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

        // A stored value of 1 or 2 turns the flag off, and any other integer turns it on. For
        // example, "2" gives false and "0" gives true. With no setting the flag is off. A
        // non-integer value throws NumberFormatException, which is not caught here.
        Setting settingKeyAllowOpenSsForAssetNotOperational = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);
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

        prepareRecyclerView();

        // This runs last, once every selection above has been decided.
        fillAutomaticTextRecyclerView();

        return view;
    }
}
