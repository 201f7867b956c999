package com.mivirio.wert.controllers.fragments.historic;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetTreeMovimentationRequest;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;

/**
 * Fragment for requesting that an item in the asset tree be moved from an origin position to a
 * destination position, with an optional reason and an optional change of cost center. Many fields
 * are static, so they are shared by every instance and keep their values after the fragment is
 * destroyed.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {
    public static final String TAG = "TabFilterLogicAssetTreeMovimentation";

    private ProgressDialog dialog;
    private Menu mMenu;
    private MenuInflater mInflater;

    String areaUsers;
    private Button btnSave, btnClearFilter;
    private AssetTreeMovimentationRequest assetTreeMovimentationRequest;

    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
    public TextView txtAsset, txtVehicle, txtComponent, txtAssetPart, txtAssetPartChild, txtAssembly;
    private TextView txtAreaDestination, txtLoc1Destination, txtLoc2Destination, txtLoc3Destination, txtLoc4Destination;
    public TextView txtAssetDestination, txtVehicleDestination, txtAssemblyDestination, txtAssetPartDestination, txtAssetPartChildDestination;
    private ConstraintLayout constraintLayoutLoc3, constraintLayoutLoc4, constraintLayoutVehicle, constraintLayoutComponent, constraintLayoutAssetPart, constraintLayoutAssetPartChild,
                            constraintLayoutAssembly, constraintLayoutAssetDestination, constraintLayoutAssemblyDestination, constraintLayoutVehicleDestination, constraintLayoutAssetPartDestination,
                            constraintLayoutAssetPartChildDestination ;

    private ConstraintLayout constraintLayoutLoc3Destination, constraintLayoutLoc4Destination;

    private TextView txtTitleMotive, txtMotive;
    private TextView editAssetTreeMovimentationObservation;

    /**
     * These views are static, so they always point at the layout of the most recently created
     * instance.
     */
    private static ScrollView scrollViewLogicTree;
    private static LinearLayout linearLayoutLogicTree;
    private static SwipeRefreshLayout swipeRefreshLayout;

    private Area areaSelect  = null, areaDestinationSelect = null;
    private Location  locations1Select = null, locations1DestinationSelect = null;
    private Location  locations2Select = null, locations2DestinationSelect = null;
    private Location locations3Select = null, locations3DestinationSelect = null;
    private Location locations4Select = null, locations4DestinationSelect = null;
    private Asset assetSelect = null, assetDestinationSelect = null;
    private Asset vehicleSelect = null, vehicleDestinationSelect = null;
    private Assembly assemblySelect = null, assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null, assetPartDestinationSelect = null;
    private AssetPart assetPartChildSelect = null, assetPartChildDestinationSelect = null;
    private Component componentSelect = null;
    private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;
    private Setting settingAssetTreeMovimentationReason = null;

    private TextView textCompany;

    static Context context;

    private static SessionUser sessionUser;
    static DatabaseHelper databaseHelper;
    private static ViewDialog viewDialog;
    /**
     * Static, so a failed inflate in a later instance leaves this holding the layout from the
     * previous one.
     */
    private static View view;

    private static boolean _isQrCode = true;


    private boolean _isOnline = false;
    private boolean _isQrBarCodeDestination = false;


    /**
     * Despite its name, this only stores the flag; it does not query connectivity.
     */
    public void isOnline(boolean isOnline) {
        this._isOnline = isOnline;
    }

    Gson gson = new Gson();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG,"onCreateView >>>>>>>>>>>>>>");

        // Only the second call's value stays in effect, so options-menu callbacks are enabled.
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            view = inflater.inflate(R.layout.fragment_filter_logic_asset_tree_movimentation, container, false);
        } catch (InflateException e) {}

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_filter_logic_asset_tree_movimentation");

        // Context, helper and session user must be assigned before setFields, which reads all
        // three.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // setFields assigns btnSave and btnClearFilter, so it must run before their listeners are
        // attached below.
        setFields(view);
        setTitle();


        viewDialog = new ViewDialog(getActivity());

        // A failure here is reported but does not stop the view from being built, and areaUsers
        // stays null.
        try {
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        }catch (Exception e){
            Utils.errorShows(e);

        }

        /*
            Salva Mudança de Árvore Técnica

         */
        btnSave.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // Connectivity is checked before validation, so the form is only validated when a
            // connection exists.
            if (Utils.isConnected(context)) {
                if (validateFormInput()) {
                    FilterRecyclerView filterRecyclerView = getFilterRecyclerView();

                    // An id of 0 is treated as no selection and sent as null, not 0.
                    Integer componentId             = (filterRecyclerView.getComponent() != null)                && (filterRecyclerView.getComponent().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getComponent().getId())                     :   null ;
                    Integer assetPartChildId        = (filterRecyclerView.getAssetPartChild() != null)           && (filterRecyclerView.getAssetPartChild().getId() != 0)                ? Integer.valueOf(filterRecyclerView.getAssetPartChild().getId())                :   null ;
                    Integer assetPartId             = (filterRecyclerView.getAssetPart() != null)                && (filterRecyclerView.getAssetPart().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getAssetPart().getId())                     :   null ;
                    Integer assemblyId              = (filterRecyclerView.getAssembly() != null)                 && (filterRecyclerView.getAssembly().getId() != 0)                      ? Integer.valueOf(filterRecyclerView.getAssembly().getId())                      :   null ;
                    // When both are chosen, the vehicle takes precedence over the asset on the
                    // origin side.
                    Integer assetOrVehicleId        = (filterRecyclerView.getVehicle() != null)                  && (filterRecyclerView.getVehicle().getId() != 0)                       ? Integer.valueOf(filterRecyclerView.getVehicle().getId())                       :
                                                      (filterRecyclerView.getAsset() != null)                    && (filterRecyclerView.getAsset().getId() != 0)                         ? Integer.valueOf(filterRecyclerView.getAsset().getId())                         :   null ;
                    // The deepest chosen destination level wins: fourth, then third, second,
                    // first. For example, with levels 1 and 2 chosen, level 2's id is sent. Unlike
                    // the other ids, there is no check for 0 here. The destination area is not
                    // among the fallbacks.
                    Integer destinationLocId        = (filterRecyclerView.getFourthLocDestination() != null)                                                                                             ? Integer.valueOf(filterRecyclerView.getFourthLocDestination().getId())          :
                                                      (filterRecyclerView.getThirdLocDestination() != null)                                                                                              ? Integer.valueOf(filterRecyclerView.getThirdLocDestination().getId())           :
                                                      (filterRecyclerView.getSecondLocDestination() != null)                                                                                             ? Integer.valueOf(filterRecyclerView.getSecondLocDestination().getId())          :
                                                      (filterRecyclerView.getFirstLocDestination() != null)                                                                                              ? Integer.valueOf(filterRecyclerView.getFirstLocDestination().getId())           :   null ;


                    Integer assetPartChildDestinationId     = (filterRecyclerView.getAssetPartChildDestination() != null)   && (filterRecyclerView.getAssetPartChildDestination().getId() != 0)      ? Integer.valueOf(filterRecyclerView.getAssetPartChildDestination().getId())     :   null ;
                    Integer assetPartDestinationId          = (filterRecyclerView.getAssetPartDestination() != null)        && (filterRecyclerView.getAssetPartDestination().getId() != 0)           ? Integer.valueOf(filterRecyclerView.getAssetPartDestination().getId())          :   null ;
                    Integer assemblyDestinationId           = (filterRecyclerView.getAssemblyDestination() != null)         && (filterRecyclerView.getAssemblyDestination().getId() != 0)            ? Integer.valueOf(filterRecyclerView.getAssemblyDestination().getId())           :   null ;
                    Integer vehicleDestinationId            = (filterRecyclerView.getVehicleDestination() != null)          && (filterRecyclerView.getVehicleDestination().getId() != 0)            ? Integer.valueOf(filterRecyclerView.getVehicleDestination().getId())            :   null ;
                    // On the destination side the asset takes precedence and the vehicle is the
                    // fallback, the reverse of the origin order. If neither is chosen, the result
                    // is null.
                    Integer assetOrVehicleDestinationId     = (filterRecyclerView.getAssetDestination() != null)            && (filterRecyclerView.getAssetDestination().getId() != 0)               ? Integer.valueOf(filterRecyclerView.getAssetDestination().getId())              :   vehicleDestinationId ;

                    Integer costCenterId           = (filterRecyclerView.getCostCenter() != null)               && (filterRecyclerView.getCostCenter().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getCostCenter().getId())                    :  null ;


                    // The result is null when neither radio button is checked, for example while
                    // the group is hidden.
                    Boolean keepCostCenter  = (groupKeepCostCenter.getCheckedRadioButtonId() == R.id.radioKeepCostCenterYes)    ? Boolean.valueOf(true) :
                                              (groupKeepCostCenter.getCheckedRadioButtonId() == R.id.radioKeepCostCenterNot)    ? Boolean.valueOf(false) : null;

                    // Arguments are positional: origin ids from the deepest-but-one level down,
                    // then the destination location and tree ids, cost center, observation text
                    // and keep flag. Reordering them silently swaps ids.
                    sendAssetTreeMovimentationRequest(assetOrVehicleId,assemblyId,assetPartId , assetPartChildId, componentId,
                                                      destinationLocId,assetOrVehicleDestinationId, assemblyDestinationId, assetPartDestinationId , assetPartChildDestinationId,costCenterId,
                                                      editAssetTreeMovimentationObservation.getText().toString(), keepCostCenter );

                }


            } else {
                Utils.msgInternetChecks(context);
            }
        });

        btnClearFilter.setOnClickListener(v -> clearFields());

        // The list must be prepared before it is filled with the automatic text.
        prepareRecyclerView();

        fillAutomaticTextRecyclerView();

        return view;
    }

    private void setFields(View v){
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // Pulling to refresh only stops the spinner; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        textCompany = (TextView) v.findViewById(R.id.textCompany);
        // The company label keeps its layout text when there is no session or no company.
        if(sessionUser != null && sessionUser.getCompany() != null)
            textCompany.setText(sessionUser.getCompany().toString());

        // Each field is enabled and wired to its clear button so the user can drop a single
        // selection.
        txtArea = (TextView) v.findViewById(R.id.txtArea); txtArea.setEnabled(true); Utils.enableClearTextView(v,R.id.clear_area, true); clearTextView(R.id.clear_area);
        txtLoc1 = (TextView) v.findViewById(R.id.txtLoc1); txtLoc1.setEnabled(true); clearTextView(R.id.clear_loc1); Utils.enableClearTextView(v,R.id.clear_loc1, true);
        txtLoc2 = (TextView) v.findViewById(R.id.txtLoc2); txtLoc2.setEnabled(true); clearTextView(R.id.clear_loc2); Utils.enableClearTextView(v,R.id.clear_loc2, true);
        txtLoc3 = (TextView) v.findViewById(R.id.txtLoc3); txtLoc3.setEnabled(true); clearTextView(R.id.clear_loc3); Utils.enableClearTextView(v,R.id.clear_loc3, true);
        txtLoc4 = (TextView) v.findViewById(R.id.txtLoc4); txtLoc4.setEnabled(true); clearTextView(R.id.clear_loc4); Utils.enableClearTextView(v,R.id.clear_loc4, true);

        txtAsset = (TextView) v.findViewById(R.id.inputAsset); txtAsset.setEnabled(true); clearTextView(R.id.clear_asset); Utils.enableClearTextView(v,R.id.clear_asset, true);
        txtVehicle = (TextView) v.findViewById(R.id.inputVehicle); txtVehicle.setEnabled(true); clearTextView(R.id.clear_vehicle); Utils.enableClearTextView(v,R.id.clear_vehicle, true);

        txtAssembly = (TextView) v.findViewById(R.id.inputAssembly); txtAssembly.setEnabled(true); clearTextView(R.id.clear_assembly); Utils.enableClearTextView(v,R.id.clear_assembly, true);

        txtAssetPart        = (TextView) v.findViewById(R.id.inputAssetPart);       txtAssetPart.setEnabled(true);         clearTextView(R.id.clear_asset_part);        Utils.enableClearTextView(v,R.id.clear_asset_part,        true);
        txtAssetPartChild   = (TextView) v.findViewById(R.id.inputAssetPartChild);  txtAssetPartChild.setEnabled(true);    clearTextView(R.id.clear_asset_part_child);  Utils.enableClearTextView(v,R.id.clear_asset_part_child,  true);
        txtComponent        = (TextView) v.findViewById(R.id.inputComponent);       txtComponent.setEnabled(true);         clearTextView(R.id.clear_component);         Utils.enableClearTextView(v,R.id.clear_component,         true);

        txtAreaDestination  = (TextView) v.findViewById(R.id.txtAreaDestination);   txtAreaDestination.setEnabled(true);    Utils.enableClearTextView(v,R.id.clear_area_destination, true);     clearTextView(R.id.clear_area_destination);
        txtLoc1Destination  = (TextView) v.findViewById(R.id.txtLoc1Destination);   txtLoc1Destination.setEnabled(true);    clearTextView(R.id.clear_loc1_destination);   Utils.enableClearTextView(v,R.id.clear_loc1_destination, true);
        txtLoc2Destination  = (TextView) v.findViewById(R.id.txtLoc2Destination);   txtLoc2Destination.setEnabled(true);    clearTextView(R.id.clear_loc2_destination);   Utils.enableClearTextView(v,R.id.clear_loc2_destination, true);
        txtLoc3Destination  = (TextView) v.findViewById(R.id.txtLoc3Destination);   txtLoc3Destination.setEnabled(true);    clearTextView(R.id.clear_loc3_destination);   Utils.enableClearTextView(v,R.id.clear_loc3_destination, true);
        txtLoc4Destination  = (TextView) v.findViewById(R.id.txtLoc4Destination);   txtLoc4Destination.setEnabled(true);    clearTextView(R.id.clear_loc4_destination);   Utils.enableClearTextView(v,R.id.clear_loc4_destination, true);

        txtAssetDestination = (TextView) v.findViewById(R.id.txtAssetDestination);  txtAssetDestination.setEnabled(true);   clearTextView(R.id.clear_asset_destination);   Utils.enableClearTextView(v,R.id.clear_asset_destination, true);
        txtVehicleDestination = (TextView) v.findViewById(R.id.txtVehicleDestination);  txtVehicleDestination.setEnabled(true);   clearTextView(R.id.clear_vehicle_destination);   Utils.enableClearTextView(v,R.id.clear_vehicle_destination, true);

        txtAssemblyDestination = (TextView) v.findViewById(R.id.txtAssemblyDestination);  txtAssemblyDestination.setEnabled(true);   clearTextView(R.id.clear_assembly_destination);   Utils.enableClearTextView(v,R.id.clear_assembly_destination, true);

        txtAssetPartDestination = (TextView) v.findViewById(R.id.txtAssetPartDestination);  txtAssetPartDestination.setEnabled(true);   clearTextView(R.id.clear_asset_part_destination);   Utils.enableClearTextView(v,R.id.clear_asset_part_destination, true);
        txtAssetPartChildDestination = (TextView) v.findViewById(R.id.txtAssetPartChildDestination);  txtAssetPartChildDestination.setEnabled(true);   clearTextView(R.id.clear_asset_part_child_destination);   Utils.enableClearTextView(v,R.id.clear_asset_part_child_destination, true);

        txtCostCenterDestination = (TextView) v.findViewById(R.id.txtCostCenterDestination);  txtCostCenterDestination.setEnabled(true);   clearTextView(R.id.clear_cost_center_destination);   Utils.enableClearTextView(v,R.id.clear_cost_center_destination, true);

        txtKeepCostCenter       = (TextView) v.findViewById(R.id.txtTitleKeepCostCenter);
        groupKeepCostCenter     = (RadioGroup) v.findViewById(R.id.groupKeepCostCenter);
        btnKeepCostCenterNot    = (RadioButton) v.findViewById(R.id.radioKeepCostCenterNot);
        // The keep-cost-center question starts hidden; configKeepCostCenterFields decides later
        // whether it is shown.
        txtKeepCostCenter.setVisibility(View.GONE);
        groupKeepCostCenter.setVisibility(View.GONE);

        // Keeping the current cost center locks the destination cost center field
        groupKeepCostCenter.setOnCheckedChangeListener((group, checkedId) -> {
            // Keeping the current cost center also discards any destination cost center already
            // chosen, both its text and its autocomplete selection.
            if (checkedId == R.id.radioKeepCostCenterYes) {
                txtCostCenterDestination.setEnabled(false);
                txtCostCenterDestination.setAlpha(0.5F);
                clearTextView(R.id.clear_cost_center_destination);
                clearAutocompleteCostCenterDestination();
                btnKeepCostCenterNot.setError(null);
            } else if (checkedId == R.id.radioKeepCostCenterNot) {
                txtCostCenterDestination.setAlpha(1.0F);
                txtCostCenterDestination.setEnabled(true);
                btnKeepCostCenterNot.setError(null);
            }
        });


        txtTitleMotive = (TextView) v.findViewById(R.id.txtTitleMotive);
        txtMotive = (TextView) v.findViewById(R.id.txtMotive); txtMotive.setEnabled(true); clearTextView(R.id.clear_motive); Utils.enableClearTextView(v,R.id.clear_motive, true);
        editAssetTreeMovimentationObservation = (TextView) v.findViewById(R.id.editAssetTreeMovimentationObservation);



        constraintLayoutLoc3                    = (ConstraintLayout) v.findViewById(R.id.clayout_loc3);
        constraintLayoutLoc3Destination         = (ConstraintLayout) v.findViewById(R.id.clayout_loc3_destination);
        constraintLayoutLoc4                    = (ConstraintLayout) v.findViewById(R.id.clayout_loc4);
        constraintLayoutLoc4Destination         = (ConstraintLayout) v.findViewById(R.id.clayout_loc4_destination);

        // Location levels 3 and 4 start hidden on both the origin and destination sides.
        constraintLayoutLoc3.setVisibility(View.GONE);
        constraintLayoutLoc3Destination.setVisibility(View.GONE);
        constraintLayoutLoc4.setVisibility(View.GONE);
        constraintLayoutLoc4Destination.setVisibility(View.GONE);

        // Vehicle and destination tree fields start hidden and are revealed elsewhere.
        constraintLayoutVehicle                 = (ConstraintLayout) v.findViewById(R.id.clayout_vehicle);              constraintLayoutVehicle.setVisibility(View.GONE);

        constraintLayoutAssetDestination        = (ConstraintLayout) v.findViewById(R.id.clayout_asset_destination);     constraintLayoutAssetDestination.setVisibility(View.GONE);
        constraintLayoutVehicleDestination      = (ConstraintLayout) v.findViewById(R.id.clayout_vehicle_destination);     constraintLayoutVehicleDestination.setVisibility(View.GONE);

        constraintLayoutAssemblyDestination     = (ConstraintLayout) v.findViewById(R.id.clayout_assembly_destination);     constraintLayoutAssemblyDestination.setVisibility(View.GONE);

        constraintLayoutAssetPartDestination    = (ConstraintLayout) v.findViewById(R.id.clayout_asset_part_destination);     constraintLayoutAssetPartDestination.setVisibility(View.GONE);
        constraintLayoutAssetPartChildDestination    = (ConstraintLayout) v.findViewById(R.id.clayout_asset_part_child_destination);     constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);


        btnClearFilter      = (Button) v.findViewById(R.id.btn_clear_filter);
        btnSave  = (Button) v.findViewById(R.id.btn_filter);
        // The layout's filter button is reused as the save button.
        btnSave.setText(context.getString(R.string.wert_save));

        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        // The setting value must parse as an integer, otherwise parseInt throws. The flag is only
        // ever set to true here and is static, so once enabled it stays enabled for later
        // instances in the same process.
        if(setting != null && Integer.parseInt(setting.getSettingValue()) == 1){
            constraintLayoutVehicle.setVisibility(View.VISIBLE);
            SHOW_VEHICLE_ITEMS = true;
        }

        // When the setting is absent, the static flag keeps its previous value, which is false if
        // it was never set.
        Setting settingCostCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG);
        if (settingCostCenter != null) {
            if (Integer.parseInt(settingCostCenter.getSettingValue()) == 1) {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = true;
            } else {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = false;
            }
        }
         // This must run after the cost center flag above is read.
         configKeepCostCenterFields();

        // The setting is kept for later use. The reason fields are shown only when its value is
        // exactly the string "1"; a missing setting or any other value hides them.
        Setting settingMotive = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_REASON_COMBO_TO_ASSET_TREE_MOVIMENTATION);
        settingAssetTreeMovimentationReason = settingMotive;

        if (settingMotive != null) {
            if (settingMotive.getSettingValue().equals("1")) {
                txtMotive.setVisibility(View.VISIBLE);
                txtTitleMotive.setVisibility(View.VISIBLE);
            }else{
                txtMotive.setVisibility(View.GONE);
                txtTitleMotive.setVisibility(View.GONE);
            }
        }else{
            txtMotive.setVisibility(View.GONE);
            txtTitleMotive.setVisibility(View.GONE);
        }

        // The cast assumes the fragment is hosted by MainActivity; any other host throws
        // ClassCastException.
        MainActivity mainActivity = (MainActivity) (getActivity());
        mainActivity.setBackgroundColorButton(v);
    }

    /**
     * These flags are static, so they are shared across instances and survive fragment recreation.
     */
    private static boolean ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG;
    private static boolean SHOW_VEHICLE_ITEMS;

    private TextView txtCostCenterDestination;
    private CostCenter costCenterSelect = null;
    private RadioButton btnKeepCostCenterNot;
    private RadioGroup groupKeepCostCenter;
    private TextView txtKeepCostCenter;
}
