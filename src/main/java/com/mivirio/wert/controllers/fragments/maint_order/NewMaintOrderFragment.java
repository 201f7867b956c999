package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.tooltip.Tooltip;
import java.text.ParseException;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

/**
 * Form for opening a maintenance order. It can be prefilled from a maintenance request, a simple
 * checklist activity or an OEE daily registry. The setters below must be called before
 * onCreateView, which is where their values are read.
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio {

    public static final String TAG = "NewMaintOrderFragment";
    /**
     * Static fields are shared by every instance of this fragment. The last inflated view, helper
     * and checklist stay in place after the fragment is replaced.
     */
    private static String table =  "maint_orders";
    private static SwipeRefreshLayout swipeRefreshLayout;
    private static View view;
    private Tooltip tooltip;
    private static final int LOC1 = 1;
    private static final int LOC2 = 2;
    private static final int LOC3 = 3;
    private static final int LOC4 = 4;
    private static final int ASSET = 5;
    private static final int VEHICLE = 6;
    private static final int ASSEMBLY = 7;
    private static final int COMPONENT = 8;
    private static boolean _isQrCode = true;
    static ExecuteSimpleChecklist _executeSimpleChecklist;
    /**
     * Recomputed from settings on every onCreateView, so the initial value only matters until the
     * first view is built.
     */
    private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;

    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtCompany;
    public TextView txtAsset, txtVehicle, txtAssembly, txtAssetPart, txtAssetPartChild, txtComponent;
    private TextView txtNatureService, txtTypeService;
    private EditText editDescriptionOM, editDocumentSourceOM;
    private EditText editExecutedServiceHistoricOM;
    private EditText editPriorityOM;
    private TextView txtEmployee, txtEmployeeTeam, txtOperator, txtOperatorTeam, txtOpenedAt, txtScheduledTo, txtEstFinishAt, txtDeliveryAt;
    private ImageView colorMaintServiceTypeSelect;

    private Button btnNewMaintOrder, btnCancelNewMaintOrder, btnClearRecord;

    private TextView txtWorkCenter;
    private TableLayout tableLayoutCompleteLogicTree;
    private TableRow tableRowLoc3, tableRowLoc4;
    private TableRow tableRowTextLoc3, tableRowTextLoc4;
    private TableRow tableRowVehicle;
    private TableRow tableRowTextVehicle;
    private TableRow tableRowWorkCenter;
    private TableRow tableRowTextWorkCenter;
    private TableRow tabExecutedServiceHistoricOM, tabExecutedServiceHistoricOMTitle;

    private LinearLayout linearLayoutLocation;
    private ScrollView scrollView;

    Context context;
    private ProgressDialog dialog;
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

    private MaintServiceNature maintServiceNatureSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;

    private Employee employeeSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;
    private OeeDailyRegistry _oeeRd = null;

    private boolean MAINT_ORDER_MANDATORY_EMPLOYEE = false;
    private boolean MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false;
    private boolean MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
    private Integer DEFAULT_VALUE_DELIVERY_AT = 0;

    Gson gson = new Gson();

    private DateTime openedAtDateTime = null;
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;
    SessionUser userLogged;

    private MaintReq _maintReq = null;
    MaintOrder newRecord = new MaintOrder();
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    private View infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View, infoAssetView, infoVehicleView, infoAssemblyView, infoComponentView;
    /**
     * Accepts one or more digits, optionally followed by a dot or comma and one or two more
     * digits. "12", "3,5" and "7.25" match; "7.255", ".5" and "-1" do not.
     */
    private final Pattern sPatternPriority = Pattern.compile(
            "^[0-9]{1,}([.,][0-9]{1,2})?$");

    static DatabaseHelper databaseHelper;

    Setting notOpeningOmRetroactive;

    Setting settingKeyHideWorkCenter = null;
    Setting settingKeyDefaultValueDeliveryAt = null;
    Setting settingKeyAutoFillMaintServiceType = null;
    Setting settingDisableMODescription = null;
    Setting settingAssetMandatoryOnMaintOrder = null;

    private Menu mMenu;
    private MenuInflater mMenuInflater;

    public void setMaintReq(MaintReq maintReq) {
        this._maintReq = maintReq;
    }

    public void setSimpleChecklistActivity(ExecuteSimpleChecklistActivity ssActivity) {
        this._simpleChecklistActivity = ssActivity;
    }

    /**
     * Writes the static field, so the checklist remains visible to later instances until it is
     * replaced.
     */
    public void setExecuteSimpleChecklist(ExecuteSimpleChecklist ssChecklist) {
        _executeSimpleChecklist = ssChecklist;
    }

    public void setOeeRd(OeeDailyRegistry oeeRd) {
        this._oeeRd = oeeRd;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MivirioLog.i(TAG, "onCreate>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        setHasOptionsMenu(true);
        MivirioLog.i(TAG, "onCreateView<<<<");

        view = layoutInflater.inflate(R.layout.new_maint_order, viewGroup, false);

        Piwik.configMatomo(TAG, this.getActivity(), this.getActivity().getApplication(), "/new_maint_order");

        context = getActivity();

        databaseHelper = DatabaseHelper.getHelper(context);
        userLogged = UserDao.getSessionUser(databaseHelper);
        notOpeningOmRetroactive = MivirioDao.getSettingByKey(databaseHelper, Setting.NOT_OPENING_OM_RETROACTIVE_DATE);

        settingKeyDefaultValueDeliveryAt = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_VALUE_DELIVERY_AT);
        settingKeyAutoFillMaintServiceType = MivirioDao.getSettingByKey(databaseHelper, Setting.AUTOFILL_MAINT_SERVICE_TYPE_ON_MO);
        settingDisableMODescription = MivirioDao.getSettingByKey(databaseHelper, Setting.DISABLE_MAINT_ORDER_MANDATORY_DESCRIPTION);

        PermissionUserGroupDevice permissionUserGroupDevice = MivirioDao.getPermissionUserGroupDeviceByKey(databaseHelper, PermissionUserGroupDevice.NEW_OM);

        // Without permission to open a maintenance order, go back to the home screen
        if (permissionUserGroupDevice == null) {
            ((MainActivity) getActivity()).showFragment(HomeFragment.newInstance(), "HomeFragment");
        }

        setFields(view);
        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_activity_new_maint_order), PermissionUserGroupDevice.MENU_NEW_OM);

        // The request takes precedence over the checklist activity. Without either, the form opens
        // empty with the clear button and the location panel shown.
        if (_maintReq != null) {
            try {
                // Offline, the request is reloaded from the local database by its mobile id,
                // replacing the instance passed to setMaintReq.
                if (!MivirioApplication.isOnline()) {
                    _maintReq = MivirioDao.getMaintReqByIdMobile(databaseHelper, _maintReq.getIdMobile());
                }
            } catch (Exception e) {
                Utils.errorShows(e);
            }

            ((MainActivity) context).setActionBarTitle(_maintReq.toString(), PermissionUserGroupDevice.MENU_SS);

            btnCancelNewMaintOrder.setVisibility(View.VISIBLE);
            // Cancelling a request-based order goes through onCancelRecord. The checklist path
            // only pops the back stack.
            btnCancelNewMaintOrder.setOnClickListener(v -> {
                Utils.hideKeyboardView(context, v);
                onCancelRecord();
            });

            areaSelect = _maintReq.getArea();
            if (areaSelect != null) {
                // Values taken from the request are locked, so the order keeps the request's
                // location tree.
                txtArea.setEnabled(false);
                Utils.enableClearTextView(view, R.id.clear_area, false);
            }

            configFields();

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

            if (this._maintReq.getSolicitation() != null) {
                editDescriptionOM.setText(_maintReq.getSolicitation());
            }

            // The embedded work center is used first. Offline, when only the id is known, it is
            // looked up locally. If the lookup finds nothing, the field stays editable.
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

            // Only the exact value "1" enables prefilling delivery from the request's SLA finish
            // date.
            if (settingKeyDefaultValueDeliveryAt != null && settingKeyDefaultValueDeliveryAt.getSettingValue().equals("1")) {
                if (this._maintReq.getSlaEstFinishedAt() != null && !this._maintReq.getSlaEstFinishedAt().isEmpty()) {
                    try {
                        // The source text must carry milliseconds and a literal Z. A value without
                        // them throws ParseException, which is shown and leaves deliveryAtDateTime
                        // null.
                        deliveryAtDateTime = Utils.convertDateToDateTime(Utils.parseDate(this._maintReq.getSlaEstFinishedAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'");
                    } catch (ParseException ex) {
                        Utils.errorShows(ex);
                    }
                }
            }
        } else if (_simpleChecklistActivity != null) {
            btnCancelNewMaintOrder.setVisibility(View.VISIBLE);
            btnCancelNewMaintOrder.setOnClickListener(v -> {
                Utils.hideKeyboardView(context, v);
                getFragmentManager().popBackStack();
            });

            try {
                // Offline, the checklist is reloaded by the activity's checklist id, replacing
                // whatever setExecuteSimpleChecklist stored.
                if (!MivirioApplication.isOnline()) {
                    _executeSimpleChecklist = databaseHelper.getExecuteSimpleChecklistDao().queryForId(_simpleChecklistActivity.getExecuteSimpleChecklistId());
                }

                if (_executeSimpleChecklist != null) {
                    // Offline, related records are resolved by id from the local database. Online,
                    // the objects embedded in the checklist are used.
                    if (!MivirioApplication.isOnline()) {
                        areaSelect = databaseHelper.getAreaDao().queryForId(_executeSimpleChecklist.getAreaId());
                    } else {
                        areaSelect = _executeSimpleChecklist.getArea();
                    }

                    if (areaSelect != null) {
                        txtArea.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_area, false);
                    }

                    // Only fills the first location when none is selected yet.
                    if (!MivirioApplication.isOnline() && locations1Select == null) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(_executeSimpleChecklist.getFirstLocId());
                    } else if (locations1Select == null) {
                        locations1Select = _executeSimpleChecklist.getFirstLoc();
                    }

                    if (locations1Select != null) {
                        Utils.enableClearTextView(view, R.id.clear_loc1, true);
                    }

                    // This runs after the block above, so the first location's clear control
                    // always ends disabled when a location is set.
                    if (locations1Select != null) {
                        txtLoc1.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_loc1, false);
                    }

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

                    if (!MivirioApplication.isOnline()) {
                        // Offline, a null id leaves the previous selection. Online, the embedded
                        // value always overwrites it, even when null.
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

                    // Offline with no asset id, and always when online, this falls back to the
                    // asset embedded in the checklist.
                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getAssetId() != null) {
                        assetSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getAssetId());
                    } else if (_executeSimpleChecklist.getAsset() != null) {
                        assetSelect = _executeSimpleChecklist.getAsset();
                    }

                    if (assetSelect != null) {
                        txtAsset.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_asset, false);
                    }

                    if (!MivirioApplication.isOnline() && _executeSimpleChecklist.getVehicleId() != null) {
                        vehicleSelect = databaseHelper.getAssetDao().queryForId(_executeSimpleChecklist.getVehicleId());
                    } else if (_executeSimpleChecklist.getVehicle() != null) {
                        vehicleSelect = _executeSimpleChecklist.getVehicle();
                    }

                    if (vehicleSelect != null) {
                        txtVehicle.setEnabled(false);
                        Utils.enableClearTextView(view, R.id.clear_vehicle, false);
                    }

                    if (_simpleChecklistActivity.getDescription() != null) {
                        editDescriptionOM.setText(_simpleChecklistActivity.getDescription());
                    }
                }
            } catch (Exception ex) {
                Utils.errorShows(ex);
            }

        } else {
            btnCancelNewMaintOrder.setVisibility(View.GONE);
            btnClearRecord.setVisibility(View.VISIBLE);
            linearLayoutLocation.setVisibility(View.VISIBLE);
        }

        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        Setting settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational = MivirioDao.getSettingByKey(databaseHelper, Setting.ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL);

        if (settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational != null) {
            // Any numeric value other than 2 allows opening for non-operational locations and
            // assets. A missing setting forbids it. A non-numeric value makes parseInt throw
            // NumberFormatException.
            ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = Integer.parseInt(settingByKeyNotOpeningSSAndMOForLocationAndAssedNotOperational.getSettingValue()) != 2;
        } else {
            ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL = false;
        }

        prepareRecyclerView();

        if (userLogged != null && userLogged.getCompany() != null)
            txtCompany.setText(userLogged.getCompany().toString());

        btnNewMaintOrder.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            save();
        });

        btnClearRecord.setOnClickListener(v -> {
            clearFields();
        });

        // The complete logic tree is only offered while online.
        if (MivirioApplication.isOnline()) {
            tableLayoutCompleteLogicTree.setVisibility(View.VISIBLE);
        } else {
            tableLayoutCompleteLogicTree.setVisibility(View.GONE);
        }

        // Runs after the request and checklist branches, so any non-null OEE value overrides the
        // selection made there. Null OEE values leave earlier selections untouched.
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

        // Must run after every selection source above has been applied, so the text fields show
        // the final selections.
        fillAutomaticTextRecyclerView();

        // Auto-fill of the service type applies only when the setting has a value and no type has
        // been chosen yet.
        if (settingKeyAutoFillMaintServiceType != null && settingKeyAutoFillMaintServiceType.getSettingValue() != null && maintServiceTypeSelect == null) {
            getMaintServiceType(settingKeyAutoFillMaintServiceType.getSettingValue());
        }
        return view;
    }

}
