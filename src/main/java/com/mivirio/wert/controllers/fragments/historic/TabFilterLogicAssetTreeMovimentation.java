/*
 * Builds and submits a request to move an item of the technical tree, with the origin on one side
 * of the form and the destination on the other. Picker fragments and scanner lookups store their
 * choices in paired origin and destination selection fields. fillAutomaticTextRecyclerView then
 * derives every parent level from the most specific choice, and configFields decides which rows
 * show. Clear buttons, picker results and scans drop the selections that depend on the changed one
 * before that rebuild. Saving runs validateFormInput, flattens the selections into ids in a
 * request object and posts it after a sign-in call, closing the screen on success.
 */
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
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.widget.Toast;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.ScanOptions;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Vehicle;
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
import com.mivirio.wert.views.recyclers.ListViewCostCenter;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.mivirio.wert.views.recyclers.ListViewMotive;
import com.mivirio.wert.views.recyclers.ListViewVehicle;
import java.util.ArrayList;
import java.util.Map;

/**
 * Several members are static: the inflated view, the context, the database helper, the session
 * user, the dialog helper, the scan mode and both feature flags. Every instance of this fragment
 * therefore reads and overwrites the same values. onCreateView reassigns most of them each time it
 * builds a view, and the clear helpers find their buttons through the static view, so they act on
 * whichever layout was inflated last.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {
    /**
     * Log tag in onCreateView and the screen key handed to the analytics setup. The other log
     * calls in this class spell the same string out rather than using this constant.
     */
    public static final String TAG = "TabFilterLogicAssetTreeMovimentation";

    /**
     * Progress dialog used only by getVehicleByAssemblyAPI. It is replaced on each call and
     * dismissed in both of that method's callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Menu and inflater captured by onCreateOptionsMenu. configFields and the origin-area clear
     * button use them to call that method again after the origin area changes, because the area
     * decides whether the bar code item shows. Both stay null until the menu is first created, and
     * every caller checks for that before using them.
     */
    private Menu mMenu;
    private MenuInflater mInflater;

    /**
     * Result of MivirioDao.getAreaUser, loaded once in onCreateView and copied into every
     * FilterRecyclerView snapshot that pickers and the save handler receive. It stays null if that
     * lookup throws.
     */
    String areaUsers;
    private Button btnSave, btnClearFilter;
    /**
     * Request built by sendAssetTreeMovimentationRequest and read later inside the asynchronous
     * callback in sendData. sendData therefore posts whatever was built last, so building must
     * finish before sendData is called.
     */
    private AssetTreeMovimentationRequest assetTreeMovimentationRequest;

    /**
     * Origin fields. Each one shows the toString of its selection field and opens a picker when
     * clicked. Each has a clear button whose cascade is wired by clearTextView in setFields.
     */
    private TextView txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4;
    public TextView txtAsset, txtVehicle, txtComponent, txtAssetPart, txtAssetPartChild, txtAssembly;
    /**
     * Destination twins of the origin fields, filled from the destination selection fields. There
     * is no destination component field, so a component's destination is expressed through the
     * asset, vehicle, assembly or part rows.
     */
    private TextView txtAreaDestination, txtLoc1Destination, txtLoc2Destination, txtLoc3Destination, txtLoc4Destination;
    public TextView txtAssetDestination, txtVehicleDestination, txtAssemblyDestination, txtAssetPartDestination, txtAssetPartChildDestination;
    /**
     * Rows that setFields hides at start. configFields, hideDestinationFields and clearFields
     * later show or hide them as the selections change.
     */
    private ConstraintLayout constraintLayoutLoc3, constraintLayoutLoc4, constraintLayoutVehicle, constraintLayoutComponent, constraintLayoutAssetPart, constraintLayoutAssetPartChild,
                            constraintLayoutAssembly, constraintLayoutAssetDestination, constraintLayoutAssemblyDestination, constraintLayoutVehicleDestination, constraintLayoutAssetPartDestination,
                            constraintLayoutAssetPartChildDestination ;

    private ConstraintLayout constraintLayoutLoc3Destination, constraintLayoutLoc4Destination;

    private TextView txtTitleMotive, txtMotive;
    /**
     * Free text that validateFormInput requires to be non-empty and that the save handler sends as
     * the request's observations.
     */
    private TextView editAssetTreeMovimentationObservation;

    private static ScrollView scrollViewLogicTree;
    private static LinearLayout linearLayoutLogicTree;
    /**
     * Used as a loading indicator by getAsset, getLocation and getAssetPart. The pull gesture set
     * up in setFields switches it off again at once, so the user cannot start a refresh with it.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Origin selections and their destination twins, where null means nothing chosen. Validation
     * requires both the object and non-empty text. getFilterRecyclerView hands these objects to
     * pickers, and the save handler reads ids from that snapshot rather than from the text views.
     */
    private Area areaSelect  = null, areaDestinationSelect = null;
    private Location  locations1Select = null, locations1DestinationSelect = null;
    private Location  locations2Select = null, locations2DestinationSelect = null;
    private Location locations3Select = null, locations3DestinationSelect = null;
    private Location locations4Select = null, locations4DestinationSelect = null;
    private Asset assetSelect = null, assetDestinationSelect = null;
    /**
     * Vehicles are held as Asset. Offline picker results and scans load both kinds through the
     * asset DAO, and the online path parses a Vehicle into this field.
     */
    private Asset vehicleSelect = null, vehicleDestinationSelect = null;
    private Assembly assemblySelect = null, assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null, assetPartDestinationSelect = null;
    private AssetPart assetPartChildSelect = null, assetPartChildDestinationSelect = null;
    /**
     * Origin only. A component has no destination field of its own; its destination is the asset,
     * vehicle, assembly or part chosen on the destination side.
     */
    private Component componentSelect = null;
    /**
     * Reason picked in ListViewMotive. Its id is sent only when the reason setting has the value
     * "1".
     */
    private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;
    /**
     * Reason setting kept from setFields so that validateFormInput and
     * sendAssetTreeMovimentationRequest can check for "1" without another query.
     */
    private Setting settingAssetTreeMovimentationReason = null;

    /**
     * Shows the session user's company. It is set once in setFields and left empty when there is
     * no company.
     */
    private TextView textCompany;

    /**
     * Activity context, static and reassigned in onCreateView. Every toast, dialog and string
     * lookup in this class goes through it.
     */
    static Context context;

    private static SessionUser sessionUser;
    /**
     * Local database helper, static. All DAO lookups and settings queries in this class use it,
     * including those in the static filter builders' callers.
     */
    static DatabaseHelper databaseHelper;
    private static ViewDialog viewDialog;
    /**
     * The inflated root, static so that the clear helpers and the scan code can find buttons
     * through it. It is replaced each time onCreateView inflates.
     */
    private static View view;

    /**
     * Scan mode: true for QR codes and false for bar codes. selectTypeScan reads it to configure
     * the scanner, and onActivityResult reads it to choose between getQrCode and getBarCode. It
     * must therefore not change while a scan is open.
     */
    private static boolean _isQrCode = true;


    /**
     * Set through isOnline. When it is true, each picker click sets that picker class's static
     * online flag. The assembly, part and component results also read their JSON extra even when
     * MivirioApplication.isOnline returns false.
     */
    private boolean _isOnline = false;
    /**
     * Chosen in the origin-or-destination dialog before each scan. getQrCode, getBarCode,
     * clearQRCodeFields and the three lookup callbacks use it to decide which side to reset and
     * which side to fill.
     */
    private boolean _isQrBarCodeDestination = false;


    /**
     * Only picker clicks and results that happen after this call see the value. Passing false
     * never resets an online flag that a picker class already holds.
     */
    public void isOnline(boolean isOnline) {
        this._isOnline = isOnline;
    }

    /**
     * Shared parser for the JSON extras returned by pickers. The cost center and reason results
     * use a fresh instance instead.
     */
    Gson gson = new Gson();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No work beyond the superclass; all setup happens in onCreateView.
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The setup order matters. The view must exist before setFields runs, and the helper and
        // session user must be loaded before setFields reads settings and the company. setFields
        // in turn must run before the listeners and the first fill, which use the widgets it
        // binds.
        MivirioLog.i(TAG,"onCreateView >>>>>>>>>>>>>>");

        // Opts the fragment into the options menu so that onCreateOptionsMenu installs the scan
        // items.
        setHasOptionsMenu(false);
        setHasOptionsMenu(true);

        try {
            // An InflateException is swallowed, so the static view keeps its earlier value and
            // setFields then runs against that value.
            view = inflater.inflate(R.layout.fragment_filter_logic_asset_tree_movimentation, container, false);
        } catch (InflateException e) {}

        // Registers this screen with the analytics helper under its layout path.
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_filter_logic_asset_tree_movimentation");

        // These static fields are shared with other instances and are overwritten here on every
        // view creation.
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Read before setFields, which prints the session user's company.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Binds every widget and applies the settings. clearTextView inside it looks buttons up
        // through the static view assigned above.
        setFields(view);
        // Sets the action bar title. onStart and onResume repeat this later.
        setTitle();


        // Blocking dialog that sendData shows while the request is in flight.
        viewDialog = new ViewDialog(getActivity());

        try {
            // A failure here is reported and leaves areaUsers null, and every later snapshot then
            // carries that null.
            areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        }catch (Exception e){
            Utils.errorShows(e);

        }

        /*
            Salva Mudança de Árvore Técnica

         */
        btnSave.setOnClickListener(v -> {
            // Save handler. The connection check comes first, so a tap while offline only shows a
            // message and skips validation.
            Utils.hideKeyboardView(context, v);
            if (Utils.isConnected(context)) {
                if (validateFormInput()) {
                    // Snapshot of the current selections. Every id below is read from it rather
                    // than from the fields directly.
                    FilterRecyclerView filterRecyclerView = getFilterRecyclerView();

                    // An absent selection, or one whose id is 0, becomes null so that the request
                    // carries no value instead of 0. Example: a component with id 0 yields null,
                    // while one with id 31 yields 31.
                    Integer componentId             = (filterRecyclerView.getComponent() != null)                && (filterRecyclerView.getComponent().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getComponent().getId())                     :   null ;
                    Integer assetPartChildId        = (filterRecyclerView.getAssetPartChild() != null)           && (filterRecyclerView.getAssetPartChild().getId() != 0)                ? Integer.valueOf(filterRecyclerView.getAssetPartChild().getId())                :   null ;
                    Integer assetPartId             = (filterRecyclerView.getAssetPart() != null)                && (filterRecyclerView.getAssetPart().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getAssetPart().getId())                     :   null ;
                    Integer assemblyId              = (filterRecyclerView.getAssembly() != null)                 && (filterRecyclerView.getAssembly().getId() != 0)                      ? Integer.valueOf(filterRecyclerView.getAssembly().getId())                      :   null ;
                    // A vehicle takes precedence over an asset because both travel in the same
                    // origin parameter. With vehicle 12 and asset 7 selected the request carries
                    // 12; with only asset 7 it carries 7.
                    Integer assetOrVehicleId        = (filterRecyclerView.getVehicle() != null)                  && (filterRecyclerView.getVehicle().getId() != 0)                       ? Integer.valueOf(filterRecyclerView.getVehicle().getId())                       :
                                                      (filterRecyclerView.getAsset() != null)                    && (filterRecyclerView.getAsset().getId() != 0)                         ? Integer.valueOf(filterRecyclerView.getAsset().getId())                         :   null ;
                    // The deepest destination location chosen becomes the single destination
                    // location id, checked from the fourth level down to the first. Here an id of
                    // 0 is not turned into null. Example: with second level 30 and third level 45
                    // chosen, the result is 45.
                    Integer destinationLocId        = (filterRecyclerView.getFourthLocDestination() != null)                                                                                             ? Integer.valueOf(filterRecyclerView.getFourthLocDestination().getId())          :
                                                      (filterRecyclerView.getThirdLocDestination() != null)                                                                                              ? Integer.valueOf(filterRecyclerView.getThirdLocDestination().getId())           :
                                                      (filterRecyclerView.getSecondLocDestination() != null)                                                                                             ? Integer.valueOf(filterRecyclerView.getSecondLocDestination().getId())          :
                                                      (filterRecyclerView.getFirstLocDestination() != null)                                                                                              ? Integer.valueOf(filterRecyclerView.getFirstLocDestination().getId())           :   null ;


                    // Destination child, part and assembly ids follow the same null-or-zero rule
                    // as the origin ids.
                    Integer assetPartChildDestinationId     = (filterRecyclerView.getAssetPartChildDestination() != null)   && (filterRecyclerView.getAssetPartChildDestination().getId() != 0)      ? Integer.valueOf(filterRecyclerView.getAssetPartChildDestination().getId())     :   null ;
                    Integer assetPartDestinationId          = (filterRecyclerView.getAssetPartDestination() != null)        && (filterRecyclerView.getAssetPartDestination().getId() != 0)           ? Integer.valueOf(filterRecyclerView.getAssetPartDestination().getId())          :   null ;
                    Integer assemblyDestinationId           = (filterRecyclerView.getAssemblyDestination() != null)         && (filterRecyclerView.getAssemblyDestination().getId() != 0)            ? Integer.valueOf(filterRecyclerView.getAssemblyDestination().getId())           :   null ;
                    // Computed only as the fallback for the next line; it is not passed on by
                    // itself.
                    Integer vehicleDestinationId            = (filterRecyclerView.getVehicleDestination() != null)          && (filterRecyclerView.getVehicleDestination().getId() != 0)            ? Integer.valueOf(filterRecyclerView.getVehicleDestination().getId())            :   null ;
                    // Uses the destination asset id when one is chosen and otherwise the
                    // destination vehicle id, so both share the request's asset destination
                    // parameter. Example: no asset destination and vehicle destination 9 give 9.
                    Integer assetOrVehicleDestinationId     = (filterRecyclerView.getAssetDestination() != null)            && (filterRecyclerView.getAssetDestination().getId() != 0)               ? Integer.valueOf(filterRecyclerView.getAssetDestination().getId())              :   vehicleDestinationId ;

                    // Destination cost center id. The keep-cost-center Yes handler clears this
                    // selection, so it is null whenever the user keeps the current cost center.
                    Integer costCenterId           = (filterRecyclerView.getCostCenter() != null)               && (filterRecyclerView.getCostCenter().getId() != 0)                     ? Integer.valueOf(filterRecyclerView.getCostCenter().getId())                    :  null ;


                    // Three-state answer: true for Yes, false for No, and null when neither radio
                    // is checked. Null is the case when the group is hidden because the cost
                    // center flag is off.
                    Boolean keepCostCenter  = (groupKeepCostCenter.getCheckedRadioButtonId() == R.id.radioKeepCostCenterYes)    ? Boolean.valueOf(true) :
                                              (groupKeepCostCenter.getCheckedRadioButtonId() == R.id.radioKeepCostCenterNot)    ? Boolean.valueOf(false) : null;

                    // Arguments go in the order of the method's parameters. First come the origin
                    // ids from asset down to component, then the destination location, asset,
                    // assembly, part and child, and finally the cost center, observations and keep
                    // flag.
                    sendAssetTreeMovimentationRequest(assetOrVehicleId,assemblyId,assetPartId , assetPartChildId, componentId,
                                                      destinationLocId,assetOrVehicleDestinationId, assemblyDestinationId, assetPartDestinationId , assetPartChildDestinationId,costCenterId,
                                                      editAssetTreeMovimentationObservation.getText().toString(), keepCostCenter );

                }


            } else {
                // Not connected: only a message is shown and the form stays as it is.
                Utils.msgInternetChecks(context);
            }
        });

        // Resets every field on both sides, including errors and the keep-cost-center choice.
        btnClearFilter.setOnClickListener(v -> clearFields());

        // Wires each field to open its picker when clicked.
        prepareRecyclerView();

        // Shows the text of any selection this instance still holds, then refreshes the clear
        // buttons and row visibility. On a first build every selection is null, so only those
        // refreshes have any effect.
        fillAutomaticTextRecyclerView();

        return view;
    }

    private void setFields(View v){
        // The refresh gesture only switches the indicator off again. The layout serves as a
        // spinner for the scan lookups.
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));

        textCompany = (TextView) v.findViewById(R.id.textCompany);
        // The company line stays empty when there is no session user or no company.
        if(sessionUser != null && sessionUser.getCompany() != null)
            textCompany.setText(sessionUser.getCompany().toString());

        // Each field gets the same setup. It is enabled, clearTextView installs its clear cascade
        // and hides its button, and Utils.enableClearTextView is called for the same button id.
        // The two area rows make those last two calls in the opposite order from the rest.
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

        // Destination cost center. It has no origin twin and is sent as costCenterDestinationId.
        txtCostCenterDestination = (TextView) v.findViewById(R.id.txtCostCenterDestination);  txtCostCenterDestination.setEnabled(true);   clearTextView(R.id.clear_cost_center_destination);   Utils.enableClearTextView(v,R.id.clear_cost_center_destination, true);

        // The keep-cost-center question starts hidden. configKeepCostCenterFields shows it when
        // the cost center flag is on.
        txtKeepCostCenter       = (TextView) v.findViewById(R.id.txtTitleKeepCostCenter);
        groupKeepCostCenter     = (RadioGroup) v.findViewById(R.id.groupKeepCostCenter);
        btnKeepCostCenterNot    = (RadioButton) v.findViewById(R.id.radioKeepCostCenterNot);
        txtKeepCostCenter.setVisibility(View.GONE);
        groupKeepCostCenter.setVisibility(View.GONE);

        // Keeping the current cost center locks the destination cost center field
        groupKeepCostCenter.setOnCheckedChangeListener((group, checkedId) -> {
            // Yes disables and fades the destination cost center and drops its selection, so a
            // kept cost center and a new one are never both sent. No enables the field again. Both
            // answers clear the error that validateFormInput places on the No button.
            if (checkedId == R.id.radioKeepCostCenterYes) {
                txtCostCenterDestination.setEnabled(false);
                txtCostCenterDestination.setAlpha(0.5F);
                // Re-registers the same clear listener and hides the button before the selection
                // itself is cleared.
                clearTextView(R.id.clear_cost_center_destination);
                clearAutocompleteCostCenterDestination();
                btnKeepCostCenterNot.setError(null);
            } else if (checkedId == R.id.radioKeepCostCenterNot) {
                txtCostCenterDestination.setAlpha(1.0F);
                txtCostCenterDestination.setEnabled(true);
                btnKeepCostCenterNot.setError(null);
            }
        });


        // The reason row is shown only when the reason setting reads "1"; a missing setting hides
        // it as well.
        txtTitleMotive = (TextView) v.findViewById(R.id.txtTitleMotive);
        txtMotive = (TextView) v.findViewById(R.id.txtMotive); txtMotive.setEnabled(true); clearTextView(R.id.clear_motive); Utils.enableClearTextView(v,R.id.clear_motive, true);
        editAssetTreeMovimentationObservation = (TextView) v.findViewById(R.id.editAssetTreeMovimentationObservation);



        constraintLayoutLoc3                    = (ConstraintLayout) v.findViewById(R.id.clayout_loc3);
        constraintLayoutLoc3Destination         = (ConstraintLayout) v.findViewById(R.id.clayout_loc3_destination);
        constraintLayoutLoc4                    = (ConstraintLayout) v.findViewById(R.id.clayout_loc4);
        constraintLayoutLoc4Destination         = (ConstraintLayout) v.findViewById(R.id.clayout_loc4_destination);

        // The third and fourth location rows start hidden on both sides. configFields shows them
        // when the setting requires them for the chosen area.
        constraintLayoutLoc3.setVisibility(View.GONE);
        constraintLayoutLoc3Destination.setVisibility(View.GONE);
        constraintLayoutLoc4.setVisibility(View.GONE);
        constraintLayoutLoc4Destination.setVisibility(View.GONE);

        // Origin vehicle row. It stays hidden unless the vehicle setting is on; this is checked
        // below and again per area in configFields.
        constraintLayoutVehicle                 = (ConstraintLayout) v.findViewById(R.id.clayout_vehicle);              constraintLayoutVehicle.setVisibility(View.GONE);

        // Destination object rows start hidden. configFields shows the ones the origin selection
        // needs.
        constraintLayoutAssetDestination        = (ConstraintLayout) v.findViewById(R.id.clayout_asset_destination);     constraintLayoutAssetDestination.setVisibility(View.GONE);
        constraintLayoutVehicleDestination      = (ConstraintLayout) v.findViewById(R.id.clayout_vehicle_destination);     constraintLayoutVehicleDestination.setVisibility(View.GONE);

        constraintLayoutAssemblyDestination     = (ConstraintLayout) v.findViewById(R.id.clayout_assembly_destination);     constraintLayoutAssemblyDestination.setVisibility(View.GONE);

        constraintLayoutAssetPartDestination    = (ConstraintLayout) v.findViewById(R.id.clayout_asset_part_destination);     constraintLayoutAssetPartDestination.setVisibility(View.GONE);
        constraintLayoutAssetPartChildDestination    = (ConstraintLayout) v.findViewById(R.id.clayout_asset_part_child_destination);     constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);


        btnClearFilter      = (Button) v.findViewById(R.id.btn_clear_filter);
        btnSave  = (Button) v.findViewById(R.id.btn_filter);
        // The button with id btn_filter is relabelled here with the wert_save string and serves as
        // the save button.
        btnSave.setText(context.getString(R.string.wert_save));

        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS);
        // Integer.parseInt throws on a non-numeric value, and the exception propagates out of
        // onCreateView. SHOW_VEHICLE_ITEMS is static and is only ever set to true in this class,
        // so once on it stays on for later instances.
        if(setting != null && Integer.parseInt(setting.getSettingValue()) == 1){
            constraintLayoutVehicle.setVisibility(View.VISIBLE);
            SHOW_VEHICLE_ITEMS = true;
        }

        Setting settingCostCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG);
        // A missing setting leaves the static flag at whatever an earlier instance or configFields
        // set. A present setting sets it to true for 1 and to false for any other number.
        if (settingCostCenter != null) {
            if (Integer.parseInt(settingCostCenter.getSettingValue()) == 1) {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = true;
            } else {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = false;
            }
        }
         // Applies the flag just computed. configFields repeats this with a flag derived from the
         // destination area.
         configKeepCostCenterFields();

        Setting settingMotive = MivirioDao.getSettingByKey(databaseHelper, Setting.SHOW_REASON_COMBO_TO_ASSET_TREE_MOVIMENTATION);
        // Kept so that validation and sending check the same setting value that decided the row's
        // visibility.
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

        // The host must be MainActivity; any other host makes this cast throw.
        MainActivity mainActivity = (MainActivity) (getActivity());
        mainActivity.setBackgroundColorButton(v);
    }

    /**
     * Static feature flags shared by all instances. The cost center flag controls the
     * keep-cost-center question and its validation. The vehicle flag controls the vehicle rows and
     * the extra vehicle-destination errors in validation.
     */
    private static boolean ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG;
    private static boolean SHOW_VEHICLE_ITEMS;

    /**
     * Destination cost center field, which the keep-cost-center Yes answer disables.
     */
    private TextView txtCostCenterDestination;
    /**
     * Destination cost center chosen in ListViewCostCenter. It is the only cost center selection
     * on the screen.
     */
    private CostCenter costCenterSelect = null;
    /**
     * The No radio is where validateFormInput shows the required-choice error, because the
     * question is validated through this button.
     */
    private RadioButton btnKeepCostCenterNot;
    private RadioGroup groupKeepCostCenter;
    private TextView txtKeepCostCenter;

    /**
     * Shows or hides the label and the radio group together. It does not clear a checked answer
     * when it hides them.
     */
    private void configKeepCostCenterFields() {
        if(ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG) {
            txtKeepCostCenter.setVisibility(View.VISIBLE);
            groupKeepCostCenter.setVisibility(View.VISIBLE);
        } else {
            txtKeepCostCenter.setVisibility(View.GONE);
            groupKeepCostCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the cascade for one clear button and starts the button hidden. Call it once per
     * button after the static view is set; calling it again simply replaces the listener.
     */
    private void clearTextView(final int id) {
        // Each clear button also clears every field that depends on its own one
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each case runs from the most specific dependent field up to the cleared field
                // itself, so no cleared child keeps pointing at a parent that is gone.
                switch (id) {
                    // Destination cascades also drop the cost center, whose picker snapshot
                    // carries the destination area and locations.
                    case R.id.clear_area_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        clearAutocompleteLoc1Destination();
                        clearAutocompleteAreaDestination();
                        break;
                    case R.id.clear_loc1_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        clearAutocompleteLoc1Destination();
                        break;
                    case R.id.clear_loc2_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        clearAutocompleteLoc2Destination();
                        break;
                    case R.id.clear_loc3_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        clearAutocompleteLoc3Destination();
                        break;
                    case R.id.clear_loc4_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        clearAutocompleteLoc4Destination();
                        break;
                    // Origin cascades first call hideDestinationFields, because which destination
                    // rows are needed depends on the origin selection.
                    case R.id.clear_area:
                        hideDestinationFields(R.id.clear_area);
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
                        // The bar code menu item depends on the origin area, so the menu is
                        // rebuilt after the area is cleared.
                        if(mMenu!=null)
                            onCreateOptionsMenu(mMenu, mInflater);
                        break;
                    case R.id.clear_loc1:
                        hideDestinationFields(R.id.clear_loc1);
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
                        hideDestinationFields(R.id.clear_loc2);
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
                        hideDestinationFields(R.id.clear_loc3);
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
                        hideDestinationFields(R.id.clear_loc4);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        break;
                    // Clearing the asset keeps the vehicle and the locations; only the object
                    // levels under the asset go.
                    case R.id.clear_asset:
                        hideDestinationFields(R.id.clear_asset);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteAsset();
                        break;
                    // Nothing depends on the cost center, so it clears alone.
                    case R.id.clear_cost_center_destination:
                        clearAutocompleteCostCenterDestination();
                        break;
                    // Asset and vehicle destination clear the same set, since either one can be
                    // the destination parent.
                    case R.id.clear_asset_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        break;
                    case R.id.clear_vehicle_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        clearAutocompleteVehicleDestination();
                        clearAutocompleteAssetDestination();
                        break;
                    case R.id.clear_assembly_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        clearAutocompleteAssemblyDestination();
                        break;
                    // Clearing the vehicle keeps the asset field and the locations.
                    case R.id.clear_vehicle:
                        hideDestinationFields(R.id.clear_vehicle);

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        clearAutocompleteVehicle();
                        break;
                    case R.id.clear_assembly:
                        hideDestinationFields(R.id.clear_assembly);

                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        clearAutocompleteAssembly();
                        break;
                    case R.id.clear_asset_part:
                        hideDestinationFields(R.id.clear_asset_part);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        clearAutocompleteAssetPart();
                        break;
                    case R.id.clear_asset_part_child:
                        hideDestinationFields(R.id.clear_asset_part_child);
                        clearAutocompleteComponent();
                        clearAutocompleteAssetPartChild();
                        break;
                    case R.id.clear_component:
                        hideDestinationFields(R.id.clear_component);
                        clearAutocompleteComponent();
                        break;
                    // The reason is independent of the tree and clears alone.
                    case R.id.clear_motive:
                        clearAutocompleteMotive();
                        break;
                    // Clearing a destination part also drops its child and the cost center.
                    case R.id.clear_asset_part_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        clearAutocompleteAssetPartDestination();
                        break;
                    case R.id.clear_asset_part_child_destination:
                        clearAutocompleteCostCenterDestination();
                        clearAutocompleteAssetPartChildDestination();
                        break;
                }
            }
        };
        // The button is looked up through the static view, so the view must already hold this
        // layout.
        view.findViewById(id).setVisibility(View.GONE);
        view.findViewById(id).setOnClickListener(onClickListener);
    }

    /**
     * Runs before the origin fields are cleared, so assemblySelect still holds the old choice.
     * Clearing a part, child or component while an assembly stays selected keeps the asset and
     * vehicle destination and drops only the assembly, part and child destinations. Every other
     * case drops all five destination objects and hides their rows. Example: with an assembly
     * chosen, clearing the part takes the first branch; clearing the assembly itself takes the
     * second.
     */
    private void hideDestinationFields(final int ID) {
        if ((ID == R.id.clear_asset_part ||
                ID == R.id.clear_asset_part_child ||
                ID == R.id.clear_component) &&
                assemblySelect != null) {
            // The errors on the fields being cleared are removed too.
            txtAssetPart.setError(null);
            txtAssetPartChild.setError(null);
            txtComponent.setError(null);

            clearAutocompleteAssemblyDestination();
            clearAutocompleteAssetPartDestination();
            clearAutocompleteAssetPartChildDestination();

            constraintLayoutAssemblyDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);

        } else {
            clearAutocompleteAssetDestination();
            clearAutocompleteVehicleDestination();
            clearAutocompleteAssemblyDestination();
            clearAutocompleteAssetPartDestination();
            clearAutocompleteAssetPartChildDestination();

            constraintLayoutAssetDestination.setVisibility(View.GONE);
            constraintLayoutVehicleDestination.setVisibility(View.GONE);
            constraintLayoutAssemblyDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartDestination.setVisibility(View.GONE);
            constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
        }
    }

    /**
     * Each clear helper resets its text and its selection and passes its clear button to
     * Utils.goneClearTextView. None of them cascades, so callers clear dependents themselves and
     * in the order they need.
     */
    public void clearAutocompleteAreaDestination() {
        txtAreaDestination.setText("");
        areaDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area_destination);
    }

    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    public void clearAutocompleteLoc1Destination() {
        txtLoc1Destination.setText("");
        locations1DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc1_destination);
    }

    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc1);
    }

    public void clearAutocompleteLoc2Destination() {
        txtLoc2Destination.setText("");
        locations2DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc2_destination);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc2);
    }

    public void clearAutocompleteLoc3Destination() {
        txtLoc3Destination.setText("");
        locations3DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc3_destination);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc3);
    }

    public void clearAutocompleteLoc4Destination() {
        txtLoc4Destination.setText("");
        locations4DestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_loc4_destination);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        Utils.goneClearTextView(view, R.id.clear_loc4);
    }

    public void clearAutocompleteAssetDestination() {
        txtAssetDestination.setText("");
        assetDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_destination);
    }

    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        assetSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset);
    }

    public void clearAutocompleteVehicleDestination() {
        txtVehicleDestination.setText("");
        vehicleDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle_destination);
    }

    public void clearAutocompleteVehicle() {
        txtVehicle.setText("");
        vehicleSelect = null;
        Utils.goneClearTextView(view, R.id.clear_vehicle);
    }

    public void clearAutocompleteAssemblyDestination() {
        txtAssemblyDestination.setText("");
        assemblyDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly_destination);
    }

    public void clearAutocompleteAssembly() {
        txtAssembly.setText("");
        assemblySelect = null;
        Utils.goneClearTextView(view, R.id.clear_assembly);
    }

    public void clearAutocompleteAssetPartDestination() {
        txtAssetPartDestination.setText("");
        assetPartDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_destination);
    }

    public void clearAutocompleteAssetPart() {
        txtAssetPart.setText("");
        assetPartSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part);
    }

    public void clearAutocompleteAssetPartChildDestination() {
        txtAssetPartChildDestination.setText("");
        assetPartChildDestinationSelect = null;
        Utils.goneClearTextView(view, R.id.clear_asset_part_child_destination);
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

    /**
     * Also reached from the keep-cost-center Yes handler.
     */
    public void clearAutocompleteCostCenterDestination() {
        txtCostCenterDestination.setText("");
        costCenterSelect = null;
        Utils.goneClearTextView(view, R.id.clear_cost_center_destination);
    }

    /**
     * Clears the reason text and object. The reason setting itself is kept.
     */
    public void clearAutocompleteMotive() {
        txtMotive.setText("");
        assetTreeMovimentationRequestReasonSelect = null;
        Utils.goneClearTextView(view, R.id.clear_motive);
    }

	/**
	 * Rebuilds the form from the selection fields, origin first and destination second, in fixed
	 * order from area down to component. Each block fills the parents of its own selection, so a
	 * deeper selection, handled later, overwrites what an earlier block derived. Any exception is
	 * reported and stops the method, which skips the clear-button and row refresh at the end.
	 */
	public void fillAutomaticTextRecyclerView(){
		try {
			if(areaSelect != null){
				txtArea.setText(areaSelect.toString());
			}

			if(locations1Select != null){
				txtLoc1.setText(locations1Select.toString());

				// The area comes from the local database by id. If no local row exists, the area
				// embedded in the location is used instead. With a null area id the area is left
				// as it was.
				if(locations1Select.getAreaId() != null){

					areaSelect = databaseHelper.getAreaDao().queryForId(locations1Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					} else {
						if(locations1Select.getArea() != null){
							txtArea.setText(locations1Select.getArea().toString());
							areaSelect = locations1Select.getArea();
						}
					}
				}

			}

			if(locations2Select != null){
				txtLoc2.setText(locations2Select.toString());

				// The second level fills both the area and its parent first level, each from the
				// local database first and then from the embedded object.
				if(locations2Select.getAreaId() != null){
					areaSelect = databaseHelper.getAreaDao().queryForId(locations2Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					} else {
						if(locations2Select.getArea() != null){
							txtArea.setText(locations2Select.getArea().toString());
							areaSelect = locations2Select.getArea();
						}
					}
				}

				if(locations2Select.getLocationId() != null){

					locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
					if (locations1Select != null) {
						txtLoc1.setText(locations1Select.toString());

					} else {
						if(locations2Select.getLocation() != null){
								txtLoc1.setText(locations2Select.getLocation().toString());
							   locations1Select = locations2Select.getLocation();
						}

					}

				}

			}

				// Third level. Offline, the area and the parent chain are read from the local
				// database by id; online, the embedded objects are used. The area step and the
				// parent step decide separately, so an offline location with no area id still
				// takes the embedded area.
				if(locations3Select != null){
					txtLoc3.setText(locations3Select.toString());
					//Região
					if (!MivirioApplication.isOnline() && locations3Select.getAreaId() != null) {

						areaSelect = databaseHelper.getAreaDao().queryForId(locations3Select.getAreaId());
						if (areaSelect != null) {
							txtArea.setText(areaSelect.toString());
						}

					} else {
						if (locations3Select.getArea() != null) {
							txtArea.setText(locations3Select.getArea().toString());
							areaSelect = locations3Select.getArea();
						}
					}
					// Offline chain: the third level's parent id gives the second level, whose
					// parent id gives the first.
					if (!MivirioApplication.isOnline() && locations3Select.getLocationId() != null) {
						locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
						if (locations2Select != null) {
							txtLoc2.setText(locations2Select.toString());

							if (locations2Select.getLocationId() != null) {

								locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
								if (locations1Select != null) {
									txtLoc1.setText(locations1Select.toString());

								} else {
									if(locations2Select.getLocation() != null){
										txtLoc1.setText(locations2Select.getLocation().toString());
										locations1Select = locations2Select.getLocation();
									}

								}

							}
						}
					} else {
						// Online, the embedded parent is the second level and the embedded
						// grandparent is the first. The first is only taken when a parent is
						// present.
						if (locations3Select.getLocation() != null) {
							txtLoc2.setText(locations3Select.getLocation().toString());
							locations2Select = locations3Select.getLocation();

							if (locations3Select.getLocationLocation() != null) {
								txtLoc1.setText(locations3Select.getLocationLocation().toString());
								locations1Select = locations3Select.getLocationLocation();

							}
						}


					}
			}

			// The fourth level works like the third with one more step. Offline it walks three
			// parent ids down to the first level. Online it reads the parent, the grandparent and
			// the embedded first location, all three only when a parent is present.
			if(locations4Select != null){
				txtLoc4.setText(locations4Select.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations4Select.getAreaId() != null) {

					areaSelect = databaseHelper.getAreaDao().queryForId(locations4Select.getAreaId());
					if (areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					}

				} else {
					if (locations4Select.getArea() != null) {
						txtArea.setText(locations4Select.getArea().toString());
						areaSelect = locations4Select.getArea();
					}
				}
				//3
				if (!MivirioApplication.isOnline() && locations4Select.getLocationId() != null) {
					// The local lookups replace the selections even with null when a row is
					// missing, which leaves the earlier text on screen.
					locations3Select = databaseHelper.getLocationDao().queryForId(locations4Select.getLocationId());
					if (locations3Select != null) {
						txtLoc3.setText(locations3Select.toString());

						if (locations3Select.getLocationId() != null) {
							//2
							locations2Select = databaseHelper.getLocationDao().queryForId(locations3Select.getLocationId());
							if (locations2Select != null) {
								txtLoc2.setText(locations2Select.toString());

								if (locations2Select.getLocationId() != null) {

									locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
									if (locations1Select != null) {
										txtLoc1.setText(locations1Select.toString());

									}

								}

							}
						}
					}
				} else {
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
			}

			// Each level is copied only when the asset has both the id and the embedded object.
			// Levels the asset lacks keep what earlier blocks set.
			if(assetSelect != null){
				txtAsset.setText(assetSelect.toString());

				if(assetSelect.getAreaId() != null){
					if(assetSelect.getArea() != null){
					  txtArea.setText(assetSelect.getArea().toString());
					  areaSelect = assetSelect.getArea();
					}
				}

				if(assetSelect.getFirstLocId() != null){
					if(assetSelect.getFirstLoc() != null){
						txtLoc1.setText(assetSelect.getFirstLoc().toString());
						locations1Select = assetSelect.getFirstLoc();
					}
				}

				if(assetSelect.getSecondLocId() != null){
					if(assetSelect.getSecondLoc() != null){
						txtLoc2.setText(assetSelect.getSecondLoc().toString());
						locations2Select = assetSelect.getSecondLoc();
					}
				}
				if(assetSelect.getThirdLocId() != null){
					if(assetSelect.getThirdLoc() != null){
						txtLoc3.setText(assetSelect.getThirdLoc().toString());
						locations3Select = assetSelect.getThirdLoc();
					}
				}
				if(assetSelect.getFourthLocId() != null){
					if(assetSelect.getFourthLoc() != null){
						txtLoc4.setText(assetSelect.getFourthLoc().toString());
						locations4Select = assetSelect.getFourthLoc();
					}
				}

			}
			//Vehicle

			if(vehicleSelect != null){
				// Unlike the other objects, a vehicle fills only levels that are still null, so a
				// location chosen earlier wins over the vehicle's own. Example: a second level
				// already filled from the location blocks keeps its value even when the vehicle
				// names a different one.
				txtVehicle.setText(vehicleSelect.toString());

				if(vehicleSelect.getAreaId() != null){

					if(areaSelect == null) {
						if (vehicleSelect.getArea() != null)
							areaSelect = vehicleSelect.getArea();
					}

					if(areaSelect != null) {
						txtArea.setText(areaSelect.toString());
					}
				}

				if(vehicleSelect.getFirstLocId() != null){
					if(locations1Select == null) {
						if (vehicleSelect.getFirstLoc() != null)
							locations1Select = vehicleSelect.getFirstLoc();
					}

					if(locations1Select != null){
					  txtLoc1.setText(locations1Select.toString());
					}

				}

				if(vehicleSelect.getSecondLocId() != null){

					if(locations2Select == null) {
						if (vehicleSelect.getSecondLoc() != null)
							locations2Select = vehicleSelect.getSecondLoc();
					}

					if(locations2Select != null)
						txtLoc2.setText(locations2Select.toString());
				}

				if(vehicleSelect.getThirdLocId() != null){

					if(locations3Select == null) {
						if (vehicleSelect.getThirdLoc() != null)
							locations3Select = vehicleSelect.getThirdLoc();
					}

					if(locations3Select != null)
						txtLoc3.setText(locations3Select.toString());
				}

				if(vehicleSelect.getFourthLocId() != null){

					if(locations4Select == null) {
						if (vehicleSelect.getFourthLoc() != null)
							locations4Select = vehicleSelect.getFourthLoc();
					}

					if(locations4Select != null)
						txtLoc4.setText(locations4Select.toString());
				}

			}



			// An assembly overwrites every level it carries, regardless of what earlier blocks
			// set.
			if(assemblySelect != null){
				txtAssembly.setText(assemblySelect.toString());

				if(assemblySelect.getAreaId() != null){
					if(assemblySelect.getArea() != null){
						txtArea.setText(assemblySelect.getArea().toString());
						areaSelect = assemblySelect.getArea();
					}
				}

				if(assemblySelect.getFirstLocId() != null){
					if(assemblySelect.getFirstLoc() != null){
						txtLoc1.setText(assemblySelect.getFirstLoc().toString());
						locations1Select = assemblySelect.getFirstLoc();
					}
				}

				if(assemblySelect.getSecondLocId() != null){
					if(assemblySelect.getSecondLoc() != null){
						txtLoc2.setText(assemblySelect.getSecondLoc().toString());
						locations2Select = assemblySelect.getSecondLoc();
					}
				}
				if(assemblySelect.getThirdLocId() != null){
					if(assemblySelect.getThirdLoc() != null){
						txtLoc3.setText(assemblySelect.getThirdLoc().toString());
						locations3Select = assemblySelect.getThirdLoc();
					}
				}
				if(assemblySelect.getFourthLocId() != null){
					if(assemblySelect.getFourthLoc() != null){
						txtLoc4.setText(assemblySelect.getFourthLoc().toString());
						locations4Select = assemblySelect.getFourthLoc();
					}
				}
				// When the assembly hangs from a vehicle and a vehicle ends up selected, the asset
				// selection is dropped. An asset id on the same assembly then sets the asset again
				// in the next block, so if both ids are present both end up selected.
				if(assemblySelect.getVehicleId() != null)
				{
					if(assemblySelect.getVehicle() != null) {
						txtVehicle.setText(assemblySelect.getVehicle().toString());
						vehicleSelect = assemblySelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(assemblySelect.getAssetId() != null){
					if(assemblySelect.getAsset() != null) {
						txtAsset.setText(assemblySelect.getAsset().toString());
						assetSelect = assemblySelect.getAsset();
					}
				}

			}

			// Parts carry the same levels as an assembly, plus the assembly itself at the end.
			if(assetPartSelect != null){
				txtAssetPart.setText(assetPartSelect.toString());

				if(assetPartSelect.getAreaId() != null){
					if(assetPartSelect.getArea() != null){
						txtArea.setText(assetPartSelect.getArea().toString());
						areaSelect = assetPartSelect.getArea();
					}
				}

				if(assetPartSelect.getFirstLocId() != null){
					if(assetPartSelect.getFirstLoc() != null){
						txtLoc1.setText(assetPartSelect.getFirstLoc().toString());
						locations1Select = assetPartSelect.getFirstLoc();
					}
				}

				if(assetPartSelect.getSecondLocId() != null){
					if(assetPartSelect.getSecondLoc() != null){
						txtLoc2.setText(assetPartSelect.getSecondLoc().toString());
						locations2Select = assetPartSelect.getSecondLoc();
					}
				}
				if(assetPartSelect.getThirdLocId() != null){
					if(assetPartSelect.getThirdLoc() != null){
						txtLoc3.setText(assetPartSelect.getThirdLoc().toString());
						locations3Select = assetPartSelect.getThirdLoc();
					}
				}
				if(assetPartSelect.getFourthLocId() != null){
					if(assetPartSelect.getFourthLoc() != null){
						txtLoc4.setText(assetPartSelect.getFourthLoc().toString());
						locations4Select = assetPartSelect.getFourthLoc();
					}
				}

				if(assetPartSelect.getVehicleId() != null)
				{
					if(assetPartSelect.getVehicle() != null) {
						txtVehicle.setText(assetPartSelect.getVehicle().toString());
						vehicleSelect = assetPartSelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(assetPartSelect.getAssetId() != null){
					if(assetPartSelect.getAsset() != null) {
						txtAsset.setText(assetPartSelect.getAsset().toString());
						assetSelect = assetPartSelect.getAsset();
					}
				}

				if(assetPartSelect.getAssemblyId() != null){
					if(assetPartSelect.getAssembly() != null) {
						txtAssembly.setText(assetPartSelect.getAssembly().toString());
						assemblySelect = assetPartSelect.getAssembly();
					}
				}

			}

			// A child part carries everything a part does, plus its parent part.
			if(assetPartChildSelect != null){
				txtAssetPartChild.setText(assetPartChildSelect.toString());

				if(assetPartChildSelect.getAreaId() != null){
					if(assetPartChildSelect.getArea() != null){
						txtArea.setText(assetPartChildSelect.getArea().toString());
						areaSelect = assetPartChildSelect.getArea();
					}
				}

				if(assetPartChildSelect.getFirstLocId() != null){
					if(assetPartChildSelect.getFirstLoc() != null){
						txtLoc1.setText(assetPartChildSelect.getFirstLoc().toString());
						locations1Select = assetPartChildSelect.getFirstLoc();
					}
				}

				if(assetPartChildSelect.getSecondLocId() != null){
					if(assetPartChildSelect.getSecondLoc() != null){
						txtLoc2.setText(assetPartChildSelect.getSecondLoc().toString());
						locations2Select = assetPartChildSelect.getSecondLoc();
					}
				}
				if(assetPartChildSelect.getThirdLocId() != null){
					if(assetPartChildSelect.getThirdLoc() != null){
						txtLoc3.setText(assetPartChildSelect.getThirdLoc().toString());
						locations3Select = assetPartChildSelect.getThirdLoc();
					}
				}
				if(assetPartChildSelect.getFourthLocId() != null){
					if(assetPartChildSelect.getFourthLoc() != null){
						txtLoc4.setText(assetPartChildSelect.getFourthLoc().toString());
						locations4Select = assetPartChildSelect.getFourthLoc();
					}
				}

				if(assetPartChildSelect.getVehicleId() != null)
				{
					if(assetPartChildSelect.getVehicle() != null) {
						txtVehicle.setText(assetPartChildSelect.getVehicle().toString());
						vehicleSelect = assetPartChildSelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(assetPartChildSelect.getAssetId() != null){
					if(assetPartChildSelect.getAsset() != null) {
						txtAsset.setText(assetPartChildSelect.getAsset().toString());
						assetSelect = assetPartChildSelect.getAsset();
					}
				}

				if(assetPartChildSelect.getAssemblyId() != null){
					if(assetPartChildSelect.getAssembly() != null) {
						txtAssembly.setText(assetPartChildSelect.getAssembly().toString());
						assemblySelect = assetPartChildSelect.getAssembly();
					}
				}

				if(assetPartChildSelect.getAssetPartId() != null){
					if(assetPartChildSelect.getAssetPart() != null) {
						txtAssetPart.setText(assetPartChildSelect.getAssetPart().toString());
						assetPartSelect = assetPartChildSelect.getAssetPart();
					}
				}

			}


			// A component carries every level down to the child part, so picking one fills the
			// whole origin chain.
			if(componentSelect != null){
				txtComponent.setText(componentSelect.toString());

				if(componentSelect.getAreaId() != null){
					if(componentSelect.getArea() != null){
						txtArea.setText(componentSelect.getArea().toString());
						areaSelect = componentSelect.getArea();
					}
				}

				if(componentSelect.getFirstLocId() != null){
					if(componentSelect.getFirstLoc() != null){
						txtLoc1.setText(componentSelect.getFirstLoc().toString());
						locations1Select = componentSelect.getFirstLoc();
					}
				}

				if(componentSelect.getSecondLocId() != null){
					if(componentSelect.getSecondLoc() != null){
						txtLoc2.setText(componentSelect.getSecondLoc().toString());
						locations2Select = componentSelect.getSecondLoc();
					}
				}
				if(componentSelect.getThirdLocId() != null){
					if(componentSelect.getThirdLoc() != null){
						txtLoc3.setText(componentSelect.getThirdLoc().toString());
						locations3Select = componentSelect.getThirdLoc();
					}
				}
				if(componentSelect.getFourthLocId() != null){
					if(componentSelect.getFourthLoc() != null){
						txtLoc4.setText(componentSelect.getFourthLoc().toString());
						locations4Select = componentSelect.getFourthLoc();
					}
				}

				if(componentSelect.getVehicleId() != null)
				{
					if(componentSelect.getVehicle() != null) {
						txtVehicle.setText(componentSelect.getVehicle().toString());
						vehicleSelect = componentSelect.getVehicle();
					}

					if(vehicleSelect != null){
						assetSelect = null;
					}

				}

				if(componentSelect.getAssetId() != null){
					if(componentSelect.getAsset() != null) {
						txtAsset.setText(componentSelect.getAsset().toString());
						assetSelect = componentSelect.getAsset();
					}
				}

				if(componentSelect.getAssemblyId() != null){
					if(componentSelect.getAssembly() != null) {
						txtAssembly.setText(componentSelect.getAssembly().toString());
						assemblySelect = componentSelect.getAssembly();
					}
				}

				if(componentSelect.getAssetPartId() != null){
					if(componentSelect.getAssetPart() != null) {
						txtAssetPart.setText(componentSelect.getAssetPart().toString());
						assetPartSelect = componentSelect.getAssetPart();
					}
				}

				if(componentSelect.getAssetPartChildId() != null){
					if(componentSelect.getAssetPartChild() != null) {
						txtAssetPartChild.setText(componentSelect.getAssetPartChild().toString());
						assetPartChildSelect = componentSelect.getAssetPartChild();
					}
				}

			}

			// Destination side. These blocks mirror the origin blocks on the destination fields.
			if(areaDestinationSelect != null){
				txtAreaDestination.setText(areaDestinationSelect.toString());
			}

			if(locations1DestinationSelect != null){
				txtLoc1Destination.setText(locations1DestinationSelect.toString());

				if(locations1DestinationSelect.getAreaId() != null){

					// The destination first level derives the destination area the same way the
					// origin first level does: local row first, embedded area second.
					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations1DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					} else {
						if(locations1DestinationSelect.getArea() != null){
							txtAreaDestination.setText(locations1DestinationSelect.getArea().toString());
							areaDestinationSelect = locations1DestinationSelect.getArea();
						}
					}
				}

			}

			if(locations2DestinationSelect != null){
				txtLoc2Destination.setText(locations2DestinationSelect.toString());

				if(locations2DestinationSelect.getAreaId() != null){
					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations2DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					} else {
						if(locations2DestinationSelect.getArea() != null){
							txtAreaDestination.setText(locations2DestinationSelect.getArea().toString());
							areaDestinationSelect = locations2DestinationSelect.getArea();
						}
					}
				}

				// The destination second level fills its parent first level, trying the local row
				// first.
				if(locations2DestinationSelect.getLocationId() != null){

					locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
					if (locations1DestinationSelect != null) {
						txtLoc1Destination.setText(locations1DestinationSelect.toString());

					} else {
						if(locations2DestinationSelect.getLocation() != null){
							txtLoc1Destination.setText(locations2DestinationSelect.getLocation().toString());
							locations1DestinationSelect = locations2DestinationSelect.getLocation();
						}

					}

				}

			}


			// Destination third level: a local chain when offline and embedded objects when
			// online, as on the origin side.
			if(locations3DestinationSelect != null){
				txtLoc3Destination.setText(locations3DestinationSelect.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations3DestinationSelect.getAreaId() != null) {

					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations3DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}

				} else {
					if (locations3DestinationSelect.getArea() != null) {
						txtAreaDestination.setText(locations3DestinationSelect.getArea().toString());
						areaDestinationSelect = locations3DestinationSelect.getArea();
					}
				}
				if (!MivirioApplication.isOnline() && locations3DestinationSelect.getLocationId() != null) {
					locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(locations3DestinationSelect.getLocationId());
					if (locations2DestinationSelect != null) {
						txtLoc2Destination.setText(locations2DestinationSelect.toString());

						if (locations2DestinationSelect.getLocationId() != null) {

							locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
							if (locations1DestinationSelect != null) {
								txtLoc1Destination.setText(locations1DestinationSelect.toString());

							} else {
								if(locations2DestinationSelect.getLocation() != null){
									txtLoc1Destination.setText(locations2DestinationSelect.getLocation().toString());
									locations1DestinationSelect = locations2DestinationSelect.getLocation();
								}

							}

						}
					}
				} else {
					if (locations3DestinationSelect.getLocation() != null) {
						txtLoc2Destination.setText(locations3DestinationSelect.getLocation().toString());
						locations2DestinationSelect = locations3DestinationSelect.getLocation();

						if (locations3DestinationSelect.getLocationLocation() != null) {
							txtLoc1Destination.setText(locations3DestinationSelect.getLocationLocation().toString());
							locations1DestinationSelect = locations3DestinationSelect.getLocationLocation();

						}
					}


				}
			}

			// The destination fourth level walks three parents offline and reads the embedded
			// chain online.
			if(locations4DestinationSelect != null){
				txtLoc4Destination.setText(locations4DestinationSelect.toString());
				//Região
				if (!MivirioApplication.isOnline() && locations4DestinationSelect.getAreaId() != null) {

					areaDestinationSelect = databaseHelper.getAreaDao().queryForId(locations4DestinationSelect.getAreaId());
					if (areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}

				} else {
					if (locations4DestinationSelect.getArea() != null) {
						txtAreaDestination.setText(locations4DestinationSelect.getArea().toString());
						areaDestinationSelect = locations4DestinationSelect.getArea();
					}
				}
				//3
				if (!MivirioApplication.isOnline() && locations4DestinationSelect.getLocationId() != null) {
					locations3DestinationSelect = databaseHelper.getLocationDao().queryForId(locations4DestinationSelect.getLocationId());
					if (locations3DestinationSelect != null) {
						txtLoc3Destination.setText(locations3DestinationSelect.toString());

						if (locations3DestinationSelect.getLocationId() != null) {
							//2
							locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(locations3DestinationSelect.getLocationId());
							if (locations2DestinationSelect != null) {
								txtLoc2Destination.setText(locations2DestinationSelect.toString());

								if (locations2DestinationSelect.getLocationId() != null) {

									locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(locations2DestinationSelect.getLocationId());
									if (locations1DestinationSelect != null) {
										txtLoc1Destination.setText(locations1DestinationSelect.toString());

									}

								}

							}
						}
					}
				} else {
					if (locations4DestinationSelect.getLocation() != null) {
						txtLoc3Destination.setText(locations4DestinationSelect.getLocation().toString());
						locations3DestinationSelect = locations4DestinationSelect.getLocation();

						if (locations4DestinationSelect.getLocationLocation() != null) {
							txtLoc2Destination.setText(locations4DestinationSelect.getLocationLocation().toString());
							locations2DestinationSelect = locations4DestinationSelect.getLocationLocation();
						}
						if (locations4DestinationSelect.getFirstLoc() != null) {
							txtLoc1Destination.setText(locations4DestinationSelect.getFirstLoc().toString());
							locations1DestinationSelect = locations4DestinationSelect.getFirstLoc();
						}
					}
				}
			}

			// A destination asset overwrites each destination level for which it carries both the
			// id and the object.
			if(assetDestinationSelect != null){
				txtAssetDestination.setText(assetDestinationSelect.toString());

				if(assetDestinationSelect.getAreaId() != null){
					if(assetDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetDestinationSelect.getArea().toString());
						areaDestinationSelect = assetDestinationSelect.getArea();
					}
				}

				if(assetDestinationSelect.getFirstLocId() != null){
					if(assetDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetDestinationSelect.getFirstLoc();
					}
				}

				if(assetDestinationSelect.getSecondLocId() != null){
					if(assetDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetDestinationSelect.getSecondLoc();
					}
				}
				if(assetDestinationSelect.getThirdLocId() != null){
					if(assetDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetDestinationSelect.getThirdLoc();
					}
				}
				if(assetDestinationSelect.getFourthLocId() != null){
					if(assetDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetDestinationSelect.getFourthLoc();
					}
				}

			}
			//Vehicle

			if(vehicleDestinationSelect != null){
				// A destination vehicle fills only empty destination levels, like the origin
				// vehicle.
				txtVehicleDestination.setText(vehicleDestinationSelect.toString());

				if(vehicleDestinationSelect.getAreaId() != null){

					if(areaDestinationSelect == null) {
						if (vehicleDestinationSelect.getArea() != null)
							areaDestinationSelect = vehicleDestinationSelect.getArea();
					}

					if(areaDestinationSelect != null) {
						txtAreaDestination.setText(areaDestinationSelect.toString());
					}
				}

				if(vehicleDestinationSelect.getFirstLocId() != null){
					if(locations1DestinationSelect == null) {
						if (vehicleDestinationSelect.getFirstLoc() != null)
							locations1DestinationSelect = vehicleDestinationSelect.getFirstLoc();
					}

					if(locations1DestinationSelect != null){
						txtLoc1Destination.setText(locations1DestinationSelect.toString());
					}

				}

				if(vehicleDestinationSelect.getSecondLocId() != null){

					if(locations2DestinationSelect == null) {
						if (vehicleDestinationSelect.getSecondLoc() != null)
							locations2DestinationSelect = vehicleDestinationSelect.getSecondLoc();
					}

					if(locations2DestinationSelect != null)
						txtLoc2Destination.setText(locations2DestinationSelect.toString());
				}

				if(vehicleDestinationSelect.getThirdLocId() != null){

					if(locations3DestinationSelect == null) {
						if (vehicleDestinationSelect.getThirdLoc() != null)
							locations3DestinationSelect = vehicleDestinationSelect.getThirdLoc();
					}

					if(locations3DestinationSelect != null)
						txtLoc3Destination.setText(locations3DestinationSelect.toString());
				}

				if(vehicleDestinationSelect.getFourthLocId() != null){

					if(locations4DestinationSelect == null) {
						if (vehicleDestinationSelect.getFourthLoc() != null)
							locations4DestinationSelect = vehicleDestinationSelect.getFourthLoc();
					}

					if(locations4DestinationSelect != null)
						txtLoc4Destination.setText(locations4DestinationSelect.toString());
				}

			}



			// A destination assembly overwrites every level it carries.
			if(assemblyDestinationSelect != null){
				txtAssemblyDestination.setText(assemblyDestinationSelect.toString());

				if(assemblyDestinationSelect.getAreaId() != null){
					if(assemblyDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assemblyDestinationSelect.getArea().toString());
						areaDestinationSelect = assemblyDestinationSelect.getArea();
					}
				}

				if(assemblyDestinationSelect.getFirstLocId() != null){
					if(assemblyDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assemblyDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assemblyDestinationSelect.getFirstLoc();
					}
				}

				if(assemblyDestinationSelect.getSecondLocId() != null){
					if(assemblyDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assemblyDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assemblyDestinationSelect.getSecondLoc();
					}
				}
				if(assemblyDestinationSelect.getThirdLocId() != null){
					if(assemblyDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assemblyDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assemblyDestinationSelect.getThirdLoc();
					}
				}
				if(assemblyDestinationSelect.getFourthLocId() != null){
					if(assemblyDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assemblyDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assemblyDestinationSelect.getFourthLoc();
					}
				}

				// On the destination side an already chosen vehicle is kept; only when none is
				// chosen does the assembly's vehicle fill it.
				if(assemblyDestinationSelect.getVehicleId() != null)
				{
					if (vehicleDestinationSelect != null)
						txtVehicleDestination.setText(vehicleDestinationSelect.toString());
					else {
						if (assemblyDestinationSelect.getVehicle() != null) {
							txtVehicleDestination.setText(assemblyDestinationSelect.getVehicle().toString());
							vehicleDestinationSelect = assemblyDestinationSelect.getVehicle();
						}
					}

				    if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
				       }
					}

				if(assemblyDestinationSelect.getAssetId() != null){
					if(assemblyDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assemblyDestinationSelect.getAsset().toString());
						assetDestinationSelect = assemblyDestinationSelect.getAsset();
					}
				}

			}

			// A destination part fills the levels, then the vehicle or asset, then its assembly.
			if(assetPartDestinationSelect != null){
				txtAssetPartDestination.setText(assetPartDestinationSelect.toString());

				if(assetPartDestinationSelect.getAreaId() != null){
					if(assetPartDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetPartDestinationSelect.getArea().toString());
						areaDestinationSelect = assetPartDestinationSelect.getArea();
					}
				}

				if(assetPartDestinationSelect.getFirstLocId() != null){
					if(assetPartDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetPartDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetPartDestinationSelect.getFirstLoc();
					}
				}

				if(assetPartDestinationSelect.getSecondLocId() != null){
					if(assetPartDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetPartDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetPartDestinationSelect.getSecondLoc();
					}
				}
				if(assetPartDestinationSelect.getThirdLocId() != null){
					if(assetPartDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetPartDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetPartDestinationSelect.getThirdLoc();
					}
				}
				if(assetPartDestinationSelect.getFourthLocId() != null){
					if(assetPartDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetPartDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetPartDestinationSelect.getFourthLoc();
					}
				}

				if(assetPartDestinationSelect.getVehicleId() != null)
				{
					if(assetPartDestinationSelect.getVehicle() != null) {
						txtVehicleDestination.setText(assetPartDestinationSelect.getVehicle().toString());
						vehicleDestinationSelect = assetPartDestinationSelect.getVehicle();
					}

					if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
					}

				}

				if(assetPartDestinationSelect.getAssetId() != null){
					if(assetPartDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assetPartDestinationSelect.getAsset().toString());
						assetDestinationSelect = assetPartDestinationSelect.getAsset();
					}
				}

				if(assetPartDestinationSelect.getAssemblyId() != null){
					if(assetPartDestinationSelect.getAssembly() != null) {
						txtAssemblyDestination.setText(assetPartDestinationSelect.getAssembly().toString());
						assemblyDestinationSelect = assetPartDestinationSelect.getAssembly();
					}
				}

			}

			// A destination child also fills the destination part.
			if(assetPartChildDestinationSelect != null){
				txtAssetPartChildDestination.setText(assetPartChildDestinationSelect.toString());

				if(assetPartChildDestinationSelect.getAreaId() != null){
					if(assetPartChildDestinationSelect.getArea() != null){
						txtAreaDestination.setText(assetPartChildDestinationSelect.getArea().toString());
						areaDestinationSelect = assetPartChildDestinationSelect.getArea();
					}
				}

				if(assetPartChildDestinationSelect.getFirstLocId() != null){
					if(assetPartChildDestinationSelect.getFirstLoc() != null){
						txtLoc1Destination.setText(assetPartChildDestinationSelect.getFirstLoc().toString());
						locations1DestinationSelect = assetPartChildDestinationSelect.getFirstLoc();
					}
				}

				if(assetPartChildDestinationSelect.getSecondLocId() != null){
					if(assetPartChildDestinationSelect.getSecondLoc() != null){
						txtLoc2Destination.setText(assetPartChildDestinationSelect.getSecondLoc().toString());
						locations2DestinationSelect = assetPartChildDestinationSelect.getSecondLoc();
					}
				}
				if(assetPartChildDestinationSelect.getThirdLocId() != null){
					if(assetPartChildDestinationSelect.getThirdLoc() != null){
						txtLoc3Destination.setText(assetPartChildDestinationSelect.getThirdLoc().toString());
						locations3DestinationSelect = assetPartChildDestinationSelect.getThirdLoc();
					}
				}
				if(assetPartChildDestinationSelect.getFourthLocId() != null){
					if(assetPartChildDestinationSelect.getFourthLoc() != null){
						txtLoc4Destination.setText(assetPartChildDestinationSelect.getFourthLoc().toString());
						locations4DestinationSelect = assetPartChildDestinationSelect.getFourthLoc();
					}
				}

				if(assetPartChildDestinationSelect.getVehicleId() != null)
				{
					if(assetPartChildDestinationSelect.getVehicle() != null) {
						txtVehicleDestination.setText(assetPartChildDestinationSelect.getVehicle().toString());
						vehicleDestinationSelect = assetPartChildDestinationSelect.getVehicle();
					}

					if(vehicleDestinationSelect != null){
						assetDestinationSelect = null;
					}

				}

				if(assetPartChildDestinationSelect.getAssetId() != null){
					if(assetPartChildDestinationSelect.getAsset() != null) {
						txtAssetDestination.setText(assetPartChildDestinationSelect.getAsset().toString());
						assetDestinationSelect = assetPartChildDestinationSelect.getAsset();
					}
				}

				if(assetPartChildDestinationSelect.getAssemblyId() != null){
					if(assetPartChildDestinationSelect.getAssembly() != null) {
						txtAssemblyDestination.setText(assetPartChildDestinationSelect.getAssembly().toString());
						assemblyDestinationSelect = assetPartChildDestinationSelect.getAssembly();
					}
				}

				if(assetPartChildDestinationSelect.getAssetPartId() != null){
					if(assetPartChildDestinationSelect.getAssetPart() != null) {
						txtAssetPartDestination.setText(assetPartChildDestinationSelect.getAssetPart().toString());
						assetPartDestinationSelect = assetPartChildDestinationSelect.getAssetPart();
					}
				}

			}

			// The cost center and the reason have no parents to derive, so only their text is
			// restored.
			if(costCenterSelect != null){
				txtCostCenterDestination.setText(costCenterSelect.toString());
			}

			if(assetTreeMovimentationRequestReasonSelect != null){
				txtMotive.setText(assetTreeMovimentationRequestReasonSelect.toString());
			}

					   // Both calls read the selections, so they run only after every selection is
					   // final.
					   this.validateClearButton();

			       this.configFields();


		} catch (Exception e) {
			Utils.errorShows(e);
		}

	}

    /**
     * Metodo responsável por realizar a chamada à API e buscar o veiculo do objeto informado.
     *
     * @param asset -> Objeto do tipo <b>Asset</b>.
     */
    //API -> Pesquisa veiculo informando o objeto
    private void getVehicleByAssemblyAPI(Asset asset) {
        // Shows a blocking dialog, asks the server for the vehicle of the given asset and stores
        // the answer in vehicleSelect, null included. The dialog is dismissed on success, on
        // exception and on failure. A failure only logs the message and leaves vehicleSelect as it
        // was.
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_loading), true);
        MivirioClient.getInstance().getVehicleById(asset, new MivirioCallbacksClass<Asset>() {
            @Override
            public void onResponse(Asset vehicle) {
                try {
                    //Seta a variavel vehicleSelect com o veiculo retornado do WebService
                    vehicleSelect = vehicle;
                    if (vehicleSelect != null) {
                        //Seta o <toString> do veiculo retornado do WebSevice
                        txtVehicle.setText(vehicleSelect.toString());
                        //Coloca o botão de limpar visivel para realizar a limpeza do campo manualmente
                        Utils.visibleClearTextView(view, R.id.clear_vehicle);
                    }
                    Utils.dialogDismiss(dialog);
                } catch (Exception e) {
                    Utils.errorShows(e);
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                MivirioLog.e("TabFilterLogicAssetTreeMovimentation", error.getResponseMessage());
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Metodo responsável por setar os erros nos campos obrigatorios
     * e verificar se a variavel é nulo.
     *
     * @return boolean
     */
    private boolean validateFormInput() {
        // Errors from an earlier attempt are cleared first so that only current problems show.
        // Every check runs even after one fails. Each failing field receives the error and asks
        // for focus, so the last failing field in check order ends up focused. Example: with
        // everything else valid, an empty area and an empty observation both get errors, and focus
        // rests on the observation.
        txtArea.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtAreaDestination.setError(null);
        txtLoc1Destination.setError(null);
        txtLoc2Destination.setError(null);
        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtCostCenterDestination.setError(null);
        editAssetTreeMovimentationObservation.setError(null);
        btnKeepCostCenterNot.setError(null);
        boolean isValid = true;

        // The origin area is always required, both as text and as an object.
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            isValid = false;
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
        }

        //Verifica se o item mais especifico selecionado está alocado
        Boolean hasAllocated = null;
        // Allocation is taken from the most specific origin selection. For a part or child it
        // comes from the asset, vehicle or assembly the item hangs from, checked in that order.
        // With nothing chosen it stays null and the allocation checks below are skipped.
        if (this.componentSelect != null) {
            hasAllocated = this.componentSelect.isAllocated();
        } else if (this.assetPartChildSelect != null) {
            if (this.assetPartChildSelect.getAsset() != null) {
                hasAllocated = this.assetPartChildSelect.getAsset().isAllocated();
            } else if (this.assetPartChildSelect.getVehicle() != null) {
                hasAllocated = this.assetPartChildSelect.getVehicle().isAllocated();
            } else if (this.assetPartChildSelect.getAssembly() != null) {
                hasAllocated = this.assetPartChildSelect.getAssembly().isAllocated();
            }
        } else if (this.assetPartSelect != null) {
            if (this.assetPartSelect.getAsset() != null) {
                hasAllocated = this.assetPartSelect.getAsset().isAllocated();
            } else if (this.assetPartSelect.getVehicle() != null) {
                hasAllocated = this.assetPartSelect.getVehicle().isAllocated();
            } else if (this.assetPartSelect.getAssembly() != null) {
                hasAllocated = this.assetPartSelect.getAssembly().isAllocated();
            }
        } else if (this.assemblySelect != null) {
            hasAllocated = this.assemblySelect.isAllocated();
        } else if (this.vehicleSelect != null) {
            hasAllocated = this.vehicleSelect.isAllocated();
        } else if (this.assetSelect != null) {
            hasAllocated = this.assetSelect.isAllocated();
        }

        //TXT's  - Afetando tela de criar solicitação de movimentação
        if (hasAllocated != null && hasAllocated) {
            // An allocated item needs the origin first and second levels, and either an asset or a
            // vehicle.
            if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
                isValid = false;
                txtLoc1.setError(getString(R.string.wert_required_field));
                txtLoc1.requestFocus();
            }
            if (txtLoc2.getText().toString().isEmpty() || locations2Select == null) {
                isValid = false;
                txtLoc2.setError(getString(R.string.wert_required_field));
                txtLoc2.requestFocus();
            }
            if ((txtAsset.getText().toString().isEmpty() || assetSelect == null)
                    && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
                isValid = false;
                txtAsset.setError(getString(R.string.wert_required_field));
                txtVehicle.setError(getString(R.string.wert_required_field));
                txtAsset.requestFocus();
            }
        }

        //TXT's - Destino criar movimentação
        if (txtAreaDestination.getText().toString().isEmpty() || areaDestinationSelect == null) {
            // The destination area and the first two destination levels are always required.
            isValid = false;
            txtAreaDestination.setError(getString(R.string.wert_required_field));
            txtAreaDestination.requestFocus();
        }

        if (txtLoc1Destination.getText().toString().isEmpty() || locations1DestinationSelect == null) {
            isValid = false;
            txtLoc1Destination.setError(getString(R.string.wert_required_field));
            txtLoc1Destination.requestFocus();
        }

        if (txtLoc2Destination.getText().toString().isEmpty() || locations2DestinationSelect == null) {
            isValid = false;
            txtLoc2Destination.setError(getString(R.string.wert_required_field));
            txtLoc2Destination.requestFocus();
        }

        // The origin third and fourth levels are required only for an allocated item, and only
        // when MivirioDao.isRequiredKey returns true for that level and the origin area.
        if (hasAllocated != null && hasAllocated && this.areaSelect != null) {
            //Local 3 obrigatório de acordo com o setting
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, this.areaSelect.getId())) {
                if (txtLoc3.getText().toString().isEmpty() || locations3Select == null) {
                    isValid = false;
                    txtLoc3.setError(getString(R.string.wert_required_field));
                    txtLoc3.requestFocus();
                }
            }

            //Local 4 obrigatório de acordo com o setting
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, this.areaSelect.getId())) {
                if (txtLoc4.getText().toString().isEmpty() || locations4Select == null) {
                    isValid = false;
                    txtLoc4.setError(getString(R.string.wert_required_field));
                    txtLoc4.requestFocus();
                }
            }
        }

        //Destino Local 3 obrigatório de acordo com o setting
        if (this.areaDestinationSelect != null) {
            // The destination third and fourth levels depend only on the destination area's
            // settings, whatever the allocation.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, this.areaDestinationSelect.getId())) {
                if (txtLoc3Destination.getText().toString().isEmpty() || locations3DestinationSelect == null) {
                    isValid = false;
                    txtLoc3Destination.setError(getString(R.string.wert_required_field));
                    txtLoc3Destination.requestFocus();
                }
            }

            //Destino Local 4 obrigatório de acordo com o setting
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, this.areaDestinationSelect.getId())) {
                if (txtLoc4Destination.getText().toString().isEmpty() || locations4DestinationSelect == null) {
                    isValid = false;
                    txtLoc4Destination.setError(getString(R.string.wert_required_field));
                    txtLoc4Destination.requestFocus();
                }
            }
        }

        //TXT's | Selecionando acima afeta aqui....
        if ((!txtAssembly.getText().toString().isEmpty() || assemblySelect != null)
                && (txtAssetDestination.getText().toString().isEmpty() || assetDestinationSelect == null)
                && (txtVehicleDestination.getText().toString().isEmpty() || vehicleDestinationSelect == null)) {
            // An origin assembly with neither an asset nor a vehicle destination fails. When
            // vehicle items are shown, both destination fields get the error; otherwise only the
            // asset field does. Example: an assembly with a vehicle destination chosen passes.
            if (SHOW_VEHICLE_ITEMS) {
                isValid = false;
                txtVehicleDestination.setError(getString(R.string.wert_required_field));
                txtVehicleDestination.requestFocus();
            }
            isValid = false;
            txtAssetDestination.setError(getString(R.string.wert_required_field));
            txtAssetDestination.requestFocus();
        }

        //TXT's | Se tem peça ou sub-peça, deve informar o componente
        if ((txtAssetPart.getText().toString().isEmpty() && assetPartSelect == null
                && txtAssetPartChild.getText().toString().isEmpty() && assetPartChildSelect == null)) {
        } else if (txtComponent.getText().toString().isEmpty() || componentSelect == null) {
            // The empty branch means no part and no child, so there is nothing to check. With
            // either one chosen, a component is required.
            isValid = false;
            txtComponent.setError(getString(R.string.wert_required_field));
            txtComponent.requestFocus();
        }

        //Se informou o componente, deve informar o destino "Ativo ou equipamento"
        if (componentSelect == null) {
        } else if ((txtAssetDestination.getText().toString().isEmpty() || assetDestinationSelect == null)
                && !(txtVehicleDestination.getText().toString().isEmpty() || vehicleDestinationSelect == null)) {
        } else if (txtAssetDestination.getText().toString().isEmpty() || assetDestinationSelect == null) {
            // With a component chosen, a vehicle destination alone passes. Otherwise an asset
            // destination is required, and when vehicle items are shown the vehicle field is
            // flagged as well.
            if (SHOW_VEHICLE_ITEMS) {
                isValid = false;
                txtVehicleDestination.setError(getString(R.string.wert_required_field));
                txtVehicleDestination.requestFocus();
            }
            isValid = false;
            txtAssetDestination.setError(getString(R.string.wert_required_field));
            txtAssetDestination.requestFocus();
        }

        //Se o setting for obrigatório (1), o valor não pode estar nullo...
        if (this.settingAssetTreeMovimentationReason != null && this.settingAssetTreeMovimentationReason.getSettingValue().equals("1")
                && txtMotive.getText().toString().isEmpty()) {
            // Only the text is checked here; the reason object is read later, when its id is sent.
            isValid = false;
            txtMotive.setError(getString(R.string.wert_required_field));
            txtMotive.requestFocus();
        }
        if (editAssetTreeMovimentationObservation.getText().toString().isEmpty()) {
            // The observation is required in every case.
            isValid = false;
            editAssetTreeMovimentationObservation.setError(getString(R.string.wert_required_field));
            editAssetTreeMovimentationObservation.requestFocus();
        }

        //Se a flag estiver habilitada, o campo deve estar preenchido...
        if (ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG) {
            //O radio button deve estar preenchido
            if (groupKeepCostCenter.getCheckedRadioButtonId() == -1) {
                // -1 is RadioGroup's value when no radio is checked.
                isValid = false;
                btnKeepCostCenterNot.setError(getString(R.string.wert_required_field));
                btnKeepCostCenterNot.requestFocus();
            }
        }

        // True only when no check above failed.
        return isValid;
    }

    /**
     * Metodo usado para limpar todo dados
     */
    private void clearFields() {
        //TXT's | Afetando tela de criar solicitação de movimentação
        txtArea.setText("");
        // Text is blanked directly and then again through the clear helpers, which also reset the
        // selection fields and the clear buttons.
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
        txtMotive.setText("");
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
        clearAutocompleteMotive();

        //TXT's - Afetando objetos no destino
        txtAreaDestination.setText("");
        // Destination side, including the cost center.
        txtLoc1Destination.setText("");
        txtLoc2Destination.setText("");
        txtLoc3Destination.setText("");
        txtLoc4Destination.setText("");
        txtAssetDestination.setText("");
        txtVehicleDestination.setText("");
        txtAssemblyDestination.setText("");
        txtAssetPartDestination.setText("");
        txtAssetPartChildDestination.setText("");
        txtCostCenterDestination.setText("");
        txtMotive.setText("");
        clearAutocompleteAreaDestination();
        clearAutocompleteLoc1Destination();
        clearAutocompleteLoc2Destination();
        clearAutocompleteLoc3Destination();
        clearAutocompleteLoc4Destination();
        clearAutocompleteAssetDestination();
        clearAutocompleteVehicleDestination();
        clearAutocompleteAssemblyDestination();
        clearAutocompleteAssetPartChildDestination();
        clearAutocompleteAssetPartDestination();
        clearAutocompleteCostCenterDestination();
        clearAutocompleteMotive();
        editAssetTreeMovimentationObservation.setText("");

        //Containers
        constraintLayoutLoc3.setVisibility(View.GONE);
        // Every optional row is hidden again, including the origin vehicle row. That row shows
        // again only when configFields finds the vehicle setting on for the chosen area, or when
        // setFields runs again.
        constraintLayoutLoc4.setVisibility(View.GONE);
        constraintLayoutLoc3Destination.setVisibility(View.GONE);
        constraintLayoutLoc4Destination.setVisibility(View.GONE);
        constraintLayoutAssetDestination.setVisibility(View.GONE);
        constraintLayoutVehicleDestination.setVisibility(View.GONE);
        constraintLayoutAssemblyDestination.setVisibility(View.GONE);
        constraintLayoutAssetPartDestination.setVisibility(View.GONE);
        constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
        constraintLayoutVehicle.setVisibility(View.GONE);


        //Clears the errors
        //TXT's | Afetando tela de criar solicitação de movimentação
        txtArea.setError(null);
        // Errors on both sides are cleared as well.
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtLoc3.setError(null);
        txtLoc4.setError(null);
        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtAssembly.setError(null);
        txtAssetPart.setError(null);
        txtAssetPartChild.setError(null);
        txtComponent.setError(null);

        //TXT's - Afetando objetos no destino
        txtAreaDestination.setError(null);
        txtLoc1Destination.setError(null);
        txtLoc2Destination.setError(null);
        txtLoc3Destination.setError(null);
        txtLoc4Destination.setError(null);
        txtAssetDestination.setError(null);
        txtVehicleDestination.setError(null);
        txtAssemblyDestination.setError(null);
        txtAssetPartDestination.setError(null);
        txtAssetPartChildDestination.setError(null);
        txtCostCenterDestination.setError(null);
        editAssetTreeMovimentationObservation.setError(null);
        btnKeepCostCenterNot.setError(null);

        //Clear radioButton
        groupKeepCostCenter.clearCheck();
        // Unchecking the keep answer also re-enables the cost center field that the Yes answer had
        // disabled.
        txtCostCenterDestination.setAlpha(1.0f);
        txtCostCenterDestination.setEnabled(true);

    }

    /**
     * Metodo responsável por deixar visíveis os botões de limpar de cada campo cujo objeto
     * selecionado não está em NULL.
     */
    private void validateClearButton() {
        //TXT's | Afetando tela de criar solicitação de movimentação
        if (areaSelect != null) Utils.visibleClearTextView(view, R.id.clear_area);
        // Only shows buttons for selections that are set. It never hides one; hiding is left to
        // the clear helpers.
        if (locations1Select != null) Utils.visibleClearTextView(view, R.id.clear_loc1);
        if (locations2Select != null) Utils.visibleClearTextView(view, R.id.clear_loc2);
        if (locations3Select != null) Utils.visibleClearTextView(view, R.id.clear_loc3);
        if (locations4Select != null) Utils.visibleClearTextView(view, R.id.clear_loc4);
        if (assetSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset);
        if (vehicleSelect != null) Utils.visibleClearTextView(view, R.id.clear_vehicle);
        if (assemblySelect != null) Utils.visibleClearTextView(view, R.id.clear_assembly);
        if (assetPartSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part);
        if (assetPartChildSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        }
        if (componentSelect != null) Utils.visibleClearTextView(view, R.id.clear_component);

        //TXT's - Afetando objetos no destino
        if (areaDestinationSelect != null) Utils.visibleClearTextView(view, R.id.clear_area_destination);
        if (locations1DestinationSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_loc1_destination);
        if (locations2DestinationSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_loc2_destination);
        if (locations3DestinationSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_loc3_destination);
        if (locations4DestinationSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_loc4_destination);
        if (assetDestinationSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_destination);
        if (vehicleDestinationSelect != null) Utils.visibleClearTextView(view, R.id.clear_vehicle_destination);
        if (assemblyDestinationSelect != null) Utils.visibleClearTextView(view, R.id.clear_assembly_destination);
        if (assetPartDestinationSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part_destination);
        if (assetPartChildDestinationSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_asset_part_child_destination);
        if (costCenterSelect != null) Utils.visibleClearTextView(view, R.id.clear_cost_center_destination);
        if (assetTreeMovimentationRequestReasonSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_motive);
    }

    /**
     * Configure fields
     */
    public void configFields() {

        // Row visibility is decided from the area ids by MivirioDao.isRequiredKey. The location
        // and vehicle rows are only switched on here, never off; setFields and clearFields are
        // what hide them.
        try {
            // Null when no area is chosen, and the null id is passed to isRequiredKey as it is.
            Area area = areaSelect != null ? areaSelect : null;
            Area areaDestination = areaDestinationSelect != null ? areaDestinationSelect : null;

            Integer areaId = null;
            Integer areaDestinationId = null;

            if (area != null) {
                areaId = area.getId();
            }

            if (areaDestination != null) {
                areaDestinationId = areaDestination.getId();
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaId)) {
                constraintLayoutLoc3.setVisibility(View.VISIBLE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaId)) {
                constraintLayoutLoc4.setVisibility(View.VISIBLE);
            }

            // Vehicle items can also be switched on per area. Once on, the static flag stays on.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, areaId)) {
                SHOW_VEHICLE_ITEMS = true;
                constraintLayoutVehicle.setVisibility(View.VISIBLE);
            }

            // Configurations for Destinaton Fields
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, areaDestinationId)) {
                constraintLayoutLoc3Destination.setVisibility(View.VISIBLE);
            }

            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, areaDestinationId)) {
                constraintLayoutLoc4Destination.setVisibility(View.VISIBLE);
            }

            // The cost center flag is recomputed from the destination area on every call,
            // replacing the global value read in setFields.
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG, areaDestinationId)) {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = true;
            } else {
                ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG = false;
            }

            configKeepCostCenterFields();

            // Destination rows follow the origin selection. A component needs every destination
            // object row, and an assembly needs only the asset or vehicle row. Any asset, vehicle
            // or part, or no child, hides all five rows. Only a child chosen with none of those
            // leaves the rows as they are.
            if (componentSelect != null) {
                constraintLayoutAssetPartChildDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssetPartDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssemblyDestination.setVisibility(View.VISIBLE);
                constraintLayoutAssetDestination.setVisibility(View.VISIBLE);
                if (SHOW_VEHICLE_ITEMS) {
                    constraintLayoutVehicleDestination.setVisibility(View.VISIBLE);
                }
            } else if (assemblySelect != null) {
                constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
                constraintLayoutAssetPartDestination.setVisibility(View.GONE);
                constraintLayoutAssemblyDestination.setVisibility(View.GONE);
                constraintLayoutAssetDestination.setVisibility(View.VISIBLE);
                if (SHOW_VEHICLE_ITEMS) {
                    constraintLayoutVehicleDestination.setVisibility(View.VISIBLE);
                }
            } else if (assetSelect != null || vehicleSelect != null || assetPartSelect != null || assetPartChildSelect == null) {
                constraintLayoutAssetPartChildDestination.setVisibility(View.GONE);
                constraintLayoutAssetPartDestination.setVisibility(View.GONE);
                constraintLayoutAssemblyDestination.setVisibility(View.GONE);
                constraintLayoutAssetDestination.setVisibility(View.GONE);
                constraintLayoutVehicleDestination.setVisibility(View.GONE);
            }
            // Rebuilt so that the bar code item reflects the current origin area.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Init transaction recycler view fragments
     *
     * @param fragment
     */

    private void transactionRecyclerView(Fragment fragment) {
        // Adds the picker on top of this fragment in R.id.fragment_layout and puts it on the back
        // stack. Back therefore returns here with this instance and its selections intact. The
        // picker returns its choice through the target fragment set by the caller.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transection = fragmentManager.beginTransaction();
        transection.add(R.id.fragment_layout, fragment);
        transection.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * A fresh snapshot on each call, so a picker or the save handler always sees the selections of
     * that moment. The selection objects are passed as they are.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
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
        filterRecyclerView.setAreaDestination(areaDestinationSelect);
        filterRecyclerView.setFirstLocDestination(locations1DestinationSelect);
        filterRecyclerView.setSecondLocDestination(locations2DestinationSelect);
        filterRecyclerView.setThirdLocDestination(locations3DestinationSelect);
        filterRecyclerView.setFourthLocDestination(locations4DestinationSelect);
        filterRecyclerView.setAssetDestination(assetDestinationSelect);
        filterRecyclerView.setVehicleDestination(vehicleDestinationSelect);
        filterRecyclerView.setAssemblyDestination(assemblyDestinationSelect);
        filterRecyclerView.setAssetPartDestination(assetPartDestinationSelect);
        filterRecyclerView.setAssetPartChildDestination(assetPartChildDestinationSelect);
        filterRecyclerView.setCostCenter(costCenterSelect);

        return filterRecyclerView;
    }

    /**
     * Prepare bind listeners event in views
     */
    private void prepareRecyclerView() {
        // Each listener hides the keyboard and builds the picker with a fresh snapshot and its
        // arguments. It sets the picker class's static online and destination flags, names this
        // fragment as the target with a request code, and pushes the picker. onActivityResult
        // routes on that request code.
        txtArea.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            ListViewArea listViewArea = new ListViewArea();
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());
            if (_isOnline) {
                ListViewArea.setIsOnline(true);
            }
            // The flag is static per picker class, so every origin area click sets it to undo an
            // earlier destination click.
            ListViewArea.isDestination(false);
            listViewArea.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);
            transactionRecyclerView(listViewArea);
        });

        txtLoc1.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            // loc_type tells the shared location picker which level to list. The request code
            // tells onActivityResult which field the picker was opened for.
            params.putInt("loc_type", Location.FIRST_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc2.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.SECOND_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc3.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.THIRD_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc4.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FOURTH_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(false);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4);
            transactionRecyclerView(listViewLocation);
        });

        txtAsset.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            // asset_type_id selects the kind of asset that the shared asset pickers list.
            params.putInt("asset_type_id", AssetType.ASSET);
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());
            listViewAsset.setArguments(params);
            if (_isOnline) {
                ListViewAsset.setIsOnline(true);
            }
            listViewAsset.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET);
            transactionRecyclerView(listViewAsset);
        });

        txtVehicle.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewVehicle listViewVehicle = new ListViewVehicle();
            listViewVehicle.setFilterRecyclerView(getFilterRecyclerView());
            listViewVehicle.setArguments(params);
            if (_isOnline) {
                ListViewVehicle.setIsOnline(true);
            }
            listViewVehicle.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_VEHICLE);
            transactionRecyclerView(listViewVehicle);
        });

        txtAssembly.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssembly.setArguments(params);
            if (_isOnline) {
                ListViewAssembly.setIsOnline(true);
            }
            listViewAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY);
            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPart.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            // Part and child share one picker and one request code. The flag decides which kind
            // the picker lists, and the extra key in the result decides which field receives it.
            params.putBoolean("is_asset_part_child", Boolean.FALSE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChild.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.TRUE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART);
            transactionRecyclerView(listViewAssetPart);
        });

        txtComponent.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.COMPONENT);
            ListViewComponent listViewComponent = new ListViewComponent();
            listViewComponent.setFilterRecyclerView(getFilterRecyclerView());
            listViewComponent.setArguments(params);
            if (_isOnline) {
                ListViewComponent.setIsOnline(true);
            }
            listViewComponent.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COMPONENT);
            transactionRecyclerView(listViewComponent);
        });

        // Start Components for Destination

        txtAreaDestination.setOnClickListener(v -> {
            // The destination listeners match the origin ones but set the destination flag and use
            // the destination request codes.
            Utils.hideKeyboardView(context, v);
            ListViewArea listViewArea = new ListViewArea();
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());
            if (_isOnline) {
                ListViewArea.setIsOnline(true);
            }
            ListViewArea.isDestination(true);
            listViewArea.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA_DESTINATION);
            transactionRecyclerView(listViewArea);
        });

        txtLoc1Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FIRST_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_1_DESTINATION);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc2Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.SECOND_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_2_DESTINATION);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc3Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.THIRD_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_3_DESTINATION);
            transactionRecyclerView(listViewLocation);
        });

        txtLoc4Destination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("loc_type", Location.FOURTH_LOC);
            ListViewLocation listViewLocation = new ListViewLocation();
            listViewLocation.setFilterRecyclerView(getFilterRecyclerView());
            listViewLocation.setArguments(params);
            if (_isOnline) {
                ListViewLocation.setIsOnline(true);
            }
            ListViewLocation.isDestination(true);
            listViewLocation.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_LOC_4_DESTINATION);
            transactionRecyclerView(listViewLocation);
        });

        txtAssetDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSET);
            ListViewAsset listViewAsset = new ListViewAsset();
            listViewAsset.setFilterRecyclerView(getFilterRecyclerView());
            listViewAsset.setArguments(params);
            if (_isOnline) {
                ListViewAsset.setIsOnline(true);
            }
            ListViewAsset.isDestination(true);
            listViewAsset.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_DESTINATION);
            transactionRecyclerView(listViewAsset);
        });

        txtVehicleDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.VEHICLE);
            ListViewVehicle listViewVehicle = new ListViewVehicle();
            listViewVehicle.setFilterRecyclerView(getFilterRecyclerView());
            listViewVehicle.setArguments(params);
            if (_isOnline) {
                ListViewVehicle.setIsOnline(true);
            }
            ListViewVehicle.isDestination(true);
            listViewVehicle.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_VEHICLE_DESTINATION);
            transactionRecyclerView(listViewVehicle);
        });

        txtAssemblyDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putInt("asset_type_id", AssetType.ASSEMBLY);
            ListViewAssembly listViewAssembly = new ListViewAssembly();
            listViewAssembly.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssembly.setArguments(params);
            if (_isOnline) {
                ListViewAssembly.setIsOnline(true);
            }
            ListViewAssembly.isDestination(true);
            listViewAssembly.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY_DESTINATION);
            transactionRecyclerView(listViewAssembly);
        });

        txtAssetPartDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.FALSE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            ListViewAssetPart.isDestination(true);
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART_DESTINATION);
            transactionRecyclerView(listViewAssetPart);
        });

        txtAssetPartChildDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Bundle params = new Bundle();
            params.putBoolean("is_asset_part_child", Boolean.TRUE);
            ListViewAssetPart listViewAssetPart = new ListViewAssetPart();
            listViewAssetPart.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetPart.setArguments(params);
            if (_isOnline) {
                ListViewAssetPart.setIsOnline(true);
            }
            ListViewAssetPart.isDestination(true);
            listViewAssetPart.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_ASSET_PART_DESTINATION);
            transactionRecyclerView(listViewAssetPart);
        });

        txtCostCenterDestination.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // The cost center picker takes its destination flag per instance and gets no online
            // flag.
            ListViewCostCenter listViewCostCenter = new ListViewCostCenter();
            listViewCostCenter.setFilterRecyclerView(getFilterRecyclerView());
            listViewCostCenter.setIsDestination(Boolean.TRUE);
            listViewCostCenter.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_COST_CENTER);
            transactionRecyclerView(listViewCostCenter);
        });

        txtMotive.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            // The reason picker needs no arguments beyond the snapshot.
            ListViewMotive listViewMotive = new ListViewMotive();
            listViewMotive.setFilterRecyclerView(getFilterRecyclerView());
            listViewMotive.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MOTIVE);
            transactionRecyclerView(listViewMotive);
        });

    }

    private void sendAssetTreeMovimentationRequest(Integer assetOriginId, Integer assemblyOriginId, Integer assetPartOriginId, Integer assetPartChildOriginId,
                                                   Integer componentOriginId, Integer locationDestinationId, Integer assetDestinationId, Integer assemblyDestinationId,
                                                   Integer assetPartDestinationId, Integer assetPartChildDestinationId, Integer costCenterDestinationId, String observations, Boolean keepCostCenter) {

        // Copies the ids into a new request object, replacing any previous one, then sends it. Any
        // id may be null.
        assetTreeMovimentationRequest = new AssetTreeMovimentationRequest();
        assetTreeMovimentationRequest.setObservations(observations);
        assetTreeMovimentationRequest.setComponentOriginId(componentOriginId);
        assetTreeMovimentationRequest.setAssetPartChildOriginId(assetPartChildOriginId);
        assetTreeMovimentationRequest.setAssetPartOriginId(assetPartOriginId);
        assetTreeMovimentationRequest.setAssemblyOriginId(assemblyOriginId);
        assetTreeMovimentationRequest.setAssetOriginId(assetOriginId);
        assetTreeMovimentationRequest.setAssetPartChildDestinationId(assetPartChildDestinationId);
        assetTreeMovimentationRequest.setAssetPartDestinationId(assetPartDestinationId);
        assetTreeMovimentationRequest.setAssemblyDestinationId(assemblyDestinationId);
        assetTreeMovimentationRequest.setAssetDestinationId(assetDestinationId);
        assetTreeMovimentationRequest.setLocationDestinationId(locationDestinationId);
        assetTreeMovimentationRequest.setCostCenterDestinationId(costCenterDestinationId);

        // The reason id is read only when the setting is "1", which is the case in which
        // validateFormInput has already required the reason text.
        if (settingAssetTreeMovimentationReason != null) {
            if (settingAssetTreeMovimentationReason.getSettingValue().equals("1")) {
                assetTreeMovimentationRequest.setAssetTreeMovimentationRequestReasonId(assetTreeMovimentationRequestReasonSelect.getId());
            }
        }

        assetTreeMovimentationRequest.setKeepCostCenter(keepCostCenter);
        sendData();
    }

    public void sendData() {
        // Checked again because sendData is public and can be called without going through the
        // save handler.
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        viewDialog.showDialog();
        // Sets the session user for the login before the sign-in call. The movement request is
        // posted only after sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // The post uses the request built by sendAssetTreeMovimentationRequest.
                    MivirioClient.getInstance().sendAssetMovimentationRequest(assetTreeMovimentationRequest, new MivirioCallbacksClass<AssetTreeMovimentationRequest>() {
                        @Override
                        public void onResponse(AssetTreeMovimentationRequest response) {
                            viewDialog.hideDialog();
                            // Success needs a positive id and no meta errors. Example: id 57 with
                            // empty meta errors shows the toast and closes the screen, while id 0
                            // or any meta error text shows those errors and keeps the form.
                            if (response.getId() > 0 && TextUtils.isEmpty(response.getMetaErrors())) {
                                Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_SHORT).show();
                                // Popping the back stack closes this form and returns to the
                                // screen below it.
                                getFragmentManager().popBackStack();
                            } else {
                                Utils.alertErrors(context, response.getMetaErrors());
                            }

                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
                        }
                    });
                } else {
                    // A sign-in that returns false only hides the dialog, with no message.
                    viewDialog.hideDialog();
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A sign-in failure is reported with the same error mapping as a post failure.
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_tree_movimentation_requests", context));
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both scan items record the scan mode first, then ask which side the result is for.
        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.barcode: {
                MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "BARCODE");
                _isQrCode = false;
                selectOriginDestinationQRBarCode();
                return true;
            }
            case R.id.read_qrcode: {
                MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "QRCODE");
                _isQrCode = true;
                selectOriginDestinationQRBarCode();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Select QRCODE or BARCODE with origin or destination
    private void selectOriginDestinationQRBarCode() {
        // The neutral button means origin and the positive button means destination. Cancelling
        // starts no scan and leaves the side flag as it was.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);
        new AlertDialog.Builder(ctw)
                .setTitle(R.string.wert_which_scanner)
                .setNeutralButton(R.string.wert_origin, (dialog, whichButton) -> {
                    _isQrBarCodeDestination = false;
                    selectTypeScan();
                })
                .setPositiveButton(R.string.wert_destination, (dialog, whichButton) -> {
                    _isQrBarCodeDestination = true;
                    selectTypeScan();
                })
                .setCancelable(true)
                .create()
                .show();
    }

    //Select type QRCODE or BARCODE
    private void selectTypeScan() {
        // Starts the ZXing scan for this fragment, so the result comes back through
        // onActivityResult. QR mode asks only for QR codes and uses the portrait capture screen;
        // bar code mode accepts every format and uses the landscape one.
        IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
        intentIntegrator.setCameraId(0);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setBeepEnabled(true);

        if (_isQrCode) {
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setPrompt(context.getString(R.string.wert_scan_qr_code));
            intentIntegrator.setCaptureActivity(CaptureActivityPortrait.class);
        } else {
            intentIntegrator.setDesiredBarcodeFormats(ScanOptions.ALL_CODE_TYPES);
            intentIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
            intentIntegrator.setCaptureActivity(CaptureActivityLandscape.class);
        }

        intentIntegrator.initiateScan();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing and re-inflating keeps repeated calls from adding the items twice.
        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "onCreateOptionsMenu");
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);
        mMenu = menu;
        mInflater = inflater;

        Integer areaId = null;
        if (areaSelect != null) {
            areaId = areaSelect.getId();
        }

        // The item at index 0 of the inflated menu is shown only when the bar code setting is on
        // for the origin area. A null area id is passed when no area is chosen.
        if (MivirioDao.isRequiredKey(databaseHelper, Setting.MOBILE_READ_LOGIC_TREE_TAG_WITH_BARCODE, areaId)) {
            mMenu.getItem(0).setVisible(true);
        } else {
            mMenu.getItem(0).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// One entry point for both picker and scanner results. Each block checks its own request
		// code and extra key, and the blocks are not exclusive, so every matching block runs. A
		// final fill always follows, then any scan result is parsed. Only when parseActivityResult
		// returns null is the result passed to the superclass.
		MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

		// onActivityResult do área
		if (resultCode == Activity.RESULT_OK && intent.hasExtra("area_id")) {
			// Area results are matched by an OK result code and area_id, not by request code. A
			// destination extra routes them to the destination side.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> AREA_ID..." + intent.getExtras().getInt("area_id"));

				// Online and with a JSON extra, the area is parsed from the extra; otherwise it is
				// read locally by id. A missing local row makes the log line throw, and the catch
				// reports it.
				if (MivirioApplication.isOnline() && intent.hasExtra("area")) {
					if (intent.hasExtra("destination")) {
						this.areaDestinationSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaDestinationSelect.toString());
					}
					else {
						this.areaSelect = gson.fromJson(intent.getExtras().getString("area"), Area.class);

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaSelect.toString());
					}
				}
				else {
					if (intent.hasExtra("destination")) {
						this.areaDestinationSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaDestinationSelect.toString());
					}
					else {
						this.areaSelect = databaseHelper.getAreaDao().queryForId(intent.getExtras().getInt("area_id"));

						MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> areaSelect..." + this.areaSelect.toString());
					}
				}

				if (intent.hasExtra("destination")) {
					// Choosing a destination area drops every destination level and object under
					// it, including the cost center, before the rebuild.
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.clearAutocompleteLoc2Destination();
					this.clearAutocompleteLoc1Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAsset.setError(null);
					this.txtVehicle.setError(null);
				}
				else {
					// Choosing an origin area drops every origin level and object under it before
					// the rebuild.
					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.clearAutocompleteLoc2();
					this.clearAutocompleteLoc1();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAsset.setError(null);
					this.txtVehicle.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				}
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult locais
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3 || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4) {
			// The four location request codes share one handler. The extra key present decides the
			// level, checked from first to fourth, so only one level is taken per result.
			if (intent.hasExtra("first_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
						this.locations1Select = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
					}
					else {
						this.locations1Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations1Select..." + this.locations1Select.toString());

					// Levels and objects under the first level are dropped, and the rebuild then
					// fills the area from it.
					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.clearAutocompleteLoc2();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("second_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
						this.locations2Select = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
					}
					else {
						this.locations2Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations2Select..." + this.locations2Select.toString());

					// Everything below the second level goes, and the rebuild fills the first
					// level and the area from the new choice.
					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.clearAutocompleteLoc3();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("third_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
						this.locations3Select = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
					}
					else {
						this.locations3Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations3Select..." + this.locations3Select.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.clearAutocompleteLoc4();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("fourth_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
						this.locations4Select = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
					}
					else {
						this.locations4Select = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations4Select..." + this.locations4Select.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.clearAutocompleteAssetPart();
					this.clearAutocompleteAssembly();
					this.clearAutocompleteVehicle();
					this.clearAutocompleteAsset();
					this.fillAutomaticTextRecyclerView();

					this.txtArea.setError(null);
					this.txtLoc1.setError(null);
					this.txtLoc2.setError(null);
					this.txtLoc3.setError(null);
					this.txtLoc4.setError(null);
					this.txtAssembly.setError(null);
					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult ativo
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET && intent.hasExtra("asset_id")) {
			// Choosing an asset also drops the vehicle, since the two share the origin parameter,
			// along with the object levels under them. The rebuild then overwrites the locations
			// with the asset's own.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
					this.assetSelect = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
				}
				else {
					this.assetSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetSelect..." + this.assetSelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.clearAutocompleteAssembly();
				this.clearAutocompleteVehicle();
				this.fillAutomaticTextRecyclerView();

				this.txtArea.setError(null);
				this.txtLoc1.setError(null);
				this.txtLoc2.setError(null);
				this.txtLoc3.setError(null);
				this.txtLoc4.setError(null);
				this.txtAsset.setError(null);
				this.txtVehicle.setError(null);
				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult veículo
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_VEHICLE && intent.hasExtra("vehicle_id")) {
			// Choosing a vehicle drops the asset. The rebuild keeps locations already chosen,
			// because a vehicle fills only empty levels.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
					this.vehicleSelect = gson.fromJson(intent.getExtras().getString("vehicle"), Vehicle.class);
				}
				else {
					this.vehicleSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("vehicle_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> vehicleSelect..." + this.vehicleSelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.clearAutocompleteAssembly();
				this.clearAutocompleteAsset();
				this.fillAutomaticTextRecyclerView();

				this.txtArea.setError(null);
				this.txtLoc1.setError(null);
				this.txtLoc2.setError(null);
				this.txtLoc3.setError(null);
				this.txtLoc4.setError(null);
				this.txtAsset.setError(null);
				this.txtVehicle.setError(null);
				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult montagem
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY && intent.hasExtra("assembly_id")) {
			// Only the JSON extra is read, and only when the application or this screen is online.
			// Without it, assemblySelect keeps its previous value.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
					this.assemblySelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assemblySelect..." + this.assemblySelect.toString());

				this.clearAutocompleteComponent();
				this.clearAutocompleteAssetPartChild();
				this.clearAutocompleteAssetPart();
				this.fillAutomaticTextRecyclerView();

				// Only the errors of the assembly and the levels under it are cleared; location
				// errors stay.
				this.txtAssembly.setError(null);
				this.txtAssetPart.setError(null);
				this.txtAssetPartChild.setError(null);
				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult conjunto/item
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART) {
			// Part and child are checked in separate ifs, so a result carrying both ids sets both.
			// As with the assembly, only JSON extras are read.
			if (intent.hasExtra("asset_part_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
						this.assetPartSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartSelect..." + this.assetPartSelect.toString());

					this.clearAutocompleteComponent();
					this.clearAutocompleteAssetPartChild();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetPart.setError(null);
					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			if (intent.hasExtra("asset_part_child_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
						this.assetPartChildSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartChildSelect..." + this.assetPartChildSelect.toString());

					this.clearAutocompleteComponent();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetPartChild.setError(null);
					this.txtComponent.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult componente
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_COMPONENT && intent.hasExtra("component_id")) {
			// Nothing depends on a component, so nothing is cleared before the rebuild.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> COMPONENT_ID..." + intent.getExtras().getInt("component_id"));

				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("component")) {
					this.componentSelect = gson.fromJson(intent.getExtras().getString("component"), Component.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> componentSelect..." + this.componentSelect.toString());

				this.fillAutomaticTextRecyclerView();

				this.txtComponent.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult locais destino
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_1_DESTINATION || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_2_DESTINATION || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_3_DESTINATION || requestCode == TablesFieldsNames.RECYCLER_VIEW_LOC_4_DESTINATION) {
			// Destination locations follow the origin pattern but also drop the cost center.
			if (intent.hasExtra("first_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FIRST_LOC_ID..." + intent.getExtras().getInt("first_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("first_loc")) {
						this.locations1DestinationSelect = gson.fromJson(intent.getExtras().getString("first_loc"), Location.class);
					}
					else {
						this.locations1DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("first_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations1DestinationSelect..." + this.locations1DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.clearAutocompleteLoc2Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("second_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> SECOND_LOC_ID..." + intent.getExtras().getInt("second_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("second_loc")) {
						this.locations2DestinationSelect = gson.fromJson(intent.getExtras().getString("second_loc"), Location.class);
					}
					else {
						this.locations2DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("second_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations2DestinationSelect..." + this.locations2DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.clearAutocompleteLoc3Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("third_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> THIRD_LOC_ID..." + intent.getExtras().getInt("third_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("third_loc")) {
						this.locations3DestinationSelect = gson.fromJson(intent.getExtras().getString("third_loc"), Location.class);
					}
					else {
						this.locations3DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("third_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations3DestinationSelect..." + this.locations3DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.clearAutocompleteLoc4Destination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			else if (intent.hasExtra("fourth_loc_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> FOURTH_LOC_ID..." + intent.getExtras().getInt("fourth_loc_id"));

					if (MivirioApplication.isOnline() && intent.hasExtra("fourth_loc")) {
						this.locations4DestinationSelect = gson.fromJson(intent.getExtras().getString("fourth_loc"), Location.class);
					}
					else {
						this.locations4DestinationSelect = databaseHelper.getLocationDao().queryForId(intent.getExtras().getInt("fourth_loc_id"));
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> locations4DestinationSelect..." + this.locations4DestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.clearAutocompleteAssetPartDestination();
					this.clearAutocompleteAssemblyDestination();
					this.clearAutocompleteAssetDestination();
					this.clearAutocompleteVehicleDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAreaDestination.setError(null);
					this.txtLoc1Destination.setError(null);
					this.txtLoc2Destination.setError(null);
					this.txtLoc3Destination.setError(null);
					this.txtLoc4Destination.setError(null);
					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult ativo destino
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_DESTINATION && intent.hasExtra("asset_id")) {
			// A new destination asset drops the destination vehicle, assembly, parts and cost
			// center.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_ID..." + intent.getExtras().getInt("asset_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("asset")) {
					this.assetDestinationSelect = gson.fromJson(intent.getExtras().getString("asset"), Asset.class);
				}
				else {
					this.assetDestinationSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("asset_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetDestinationSelect..." + this.assetDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.clearAutocompleteAssemblyDestination();
				this.clearAutocompleteVehicleDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult veículo destino
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_VEHICLE_DESTINATION && intent.hasExtra("vehicle_id")) {
			// A new destination vehicle drops the destination asset and everything under it.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> VEHICLE_ID..." + intent.getExtras().getInt("vehicle_id"));

				if (MivirioApplication.isOnline() && intent.hasExtra("vehicle")) {
					this.vehicleDestinationSelect = gson.fromJson(intent.getExtras().getString("vehicle"), Vehicle.class);
				}
				else {
					this.vehicleDestinationSelect = databaseHelper.getAssetDao().queryForId(intent.getExtras().getInt("vehicle_id"));
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> vehicleDestinationSelect..." + this.vehicleDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.clearAutocompleteAssemblyDestination();
				this.clearAutocompleteAssetDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult montagem destino
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSEMBLY_DESTINATION && intent.hasExtra("assembly_id")) {
			// Follows the same JSON-only rule as the origin assembly.
			try {
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSEMBLY_ID..." + intent.getExtras().getInt("assembly_id"));

				if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("assembly")) {
					this.assemblyDestinationSelect = gson.fromJson(intent.getExtras().getString("assembly"), Assembly.class);
				}
				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assemblyDestinationSelect..." + this.assemblyDestinationSelect.toString());

				this.clearAutocompleteCostCenterDestination();
				this.clearAutocompleteAssetPartChildDestination();
				this.clearAutocompleteAssetPartDestination();
				this.fillAutomaticTextRecyclerView();

				this.txtAssetDestination.setError(null);
				this.txtVehicleDestination.setError(null);
				this.txtAssemblyDestination.setError(null);
				this.txtAssetPartDestination.setError(null);
				this.txtAssetPartChildDestination.setError(null);
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult conjunto/item destino
		if (requestCode == TablesFieldsNames.RECYCLER_VIEW_ASSET_PART_DESTINATION) {
			if (intent.hasExtra("asset_part_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_ID..." + intent.getExtras().getInt("asset_part_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part")) {
						this.assetPartDestinationSelect = gson.fromJson(intent.getExtras().getString("asset_part"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartDestinationSelect..." + this.assetPartDestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.clearAutocompleteAssetPartChildDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
			if (intent.hasExtra("asset_part_child_id")) {
				try {
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> ASSET_PART_CHILD_ID..." + intent.getExtras().getInt("asset_part_child_id"));

					if ((MivirioApplication.isOnline() || _isOnline) && intent.hasExtra("asset_part_child")) {
						this.assetPartChildDestinationSelect = gson.fromJson(intent.getExtras().getString("asset_part_child"), AssetPart.class);
					}
					MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> assetPartChildDestinationSelect..." + this.assetPartChildDestinationSelect.toString());

					this.clearAutocompleteCostCenterDestination();
					this.fillAutomaticTextRecyclerView();

					this.txtAssetDestination.setError(null);
					this.txtVehicleDestination.setError(null);
					this.txtAssemblyDestination.setError(null);
					this.txtAssetPartDestination.setError(null);
					this.txtAssetPartChildDestination.setError(null);
				} catch (Exception exception) {
					Utils.errorShows(exception);
				}
			}
		}

		// onActivityResult centro de custo
		if(requestCode == TablesFieldsNames.RECYCLER_VIEW_COST_CENTER && intent.hasExtra("cost_center")) {
			// Parsed with a fresh Gson instance. There are no dependents to clear.
			try {
				this.costCenterSelect = new Gson().fromJson(intent.getExtras().getString("cost_center"), CostCenter.class);

				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> COST_CENTER..." + intent.getExtras().getString("cost_center"));

				this.fillAutomaticTextRecyclerView();
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// onActivityResult motivo
		if(requestCode == TablesFieldsNames.RECYCLER_VIEW_MOTIVE && intent.hasExtra("asset_tree_movimentation_request_reasons")) {
			// The reason keeps only its object here; the id is read at send time.
			try {
				this.assetTreeMovimentationRequestReasonSelect = new Gson().fromJson(intent.getExtras().getString("asset_tree_movimentation_request_reasons"), AssetTreeMovimentationRequestReason.class);

				MivirioLog.i("TabFilterLogicAssetTreeMovimentation", ">>>>>>>>>> MOTIVE..." + intent.getExtras().getString("asset_tree_movimentation_request_reasons"));

				this.fillAutomaticTextRecyclerView();
			} catch (Exception exception) {
				Utils.errorShows(exception);
			}
		}

		// Runs for every result, cancelled ones included, so the form always reflects the
		// selections.
		this.fillAutomaticTextRecyclerView();

		// Contents are null when the scan was cancelled. The scan mode decides between the QR JSON
		// parser and the bar code lookup.
		if (scanResult != null) {
			if(scanResult.getContents() != null) {
				if(_isQrCode) this.getQrCode(scanResult.getContents());
				else this.getBarCode(scanResult.getContents());
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}


    /**
     * Blanks only the texts of the side being scanned; the caller nulls the selection fields. The
     * area texts are left as they are, and the destination branch also blanks the cost center and
     * reason texts.
     */
    private void clearQRCodeFields() {

        MivirioLog.i("TabFilterLogicAssetTreeMovimentation", "clearQRCodeFields");

        if (_isQrBarCodeDestination == false) {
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
        } else {
            txtLoc1Destination.setText("");
            txtLoc2Destination.setText("");
            txtLoc3Destination.setText("");
            txtLoc4Destination.setText("");
            txtAssetDestination.setText("");
            txtVehicleDestination.setText("");
            txtAssemblyDestination.setText("");
            txtAssetPartDestination.setText("");
            txtAssetPartChildDestination.setText("");
            txtCostCenterDestination.setText("");
            txtMotive.setText("");

        }

    }


    /**
     * Parses the payload as JSON into MivirioQrCode, then dispatches on its table name. If parsing
     * throws, the catch shows the no-data toast and the selections are left as they were. If the
     * parse yields null or a null table, the selections are already cleared when the switch
     * throws, and the same toast follows.
     */
    public void getQrCode(String qrCode) {
        try {
            Gson gson = new Gson();
            MivirioQrCode qrCodeObject = gson.fromJson(qrCode, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", qrCode);

            // The scanned side's selections are reset before the lookup, so a lookup that finds
            // nothing leaves that side empty.
            if (_isQrBarCodeDestination == false) {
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

            } else {
                areaDestinationSelect = null;
                locations1DestinationSelect = null;
                locations2DestinationSelect = null;
                locations3DestinationSelect = null;
                locations4DestinationSelect = null;
                assetDestinationSelect = null;
                vehicleDestinationSelect = null;
                assemblyDestinationSelect = null;
                assetPartDestinationSelect = null;
                assetPartChildDestinationSelect = null;
            }
            // The scan mode switches to bar code after a QR read.
            _isQrCode = false;
            clearQRCodeFields();

            // Lookups run only when the application is online; offline, the side stays cleared
            // with no message. Example: table "assets" with id 15 leads to getAsset(15).
            switch (qrCodeObject.getTable()) {
                case "locations":
                    if (MivirioApplication.isOnline()) {
                        getLocation(qrCodeObject.getId());
                    }
                    break;
                case "assets":
                    if (MivirioApplication.isOnline()) {
                        getAsset(qrCodeObject.getId());
                    }
                    break;
                case "asset_parts":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(qrCodeObject.getId());
                    }
                    break;
                default:
                    // Any other table gets the no-data toast.
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }
            
        } catch (Exception ex) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    public void getBarCode(String barCode) {
        try {

            // Same reset as getQrCode. The code is resolved by Utils.getBarCode, whose callback
            // hands the found record, or null on failure, to populateLogicTree.
            MivirioLog.i("BarCode: ", barCode);

            if (_isQrBarCodeDestination == false) {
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

            } else {
                areaDestinationSelect = null;
                locations1DestinationSelect = null;
                locations2DestinationSelect = null;
                locations3DestinationSelect = null;
                locations4DestinationSelect = null;
                assetDestinationSelect = null;
                vehicleDestinationSelect = null;
                assemblyDestinationSelect = null;
                assetPartDestinationSelect = null;
                assetPartChildDestinationSelect = null;
            }
            clearQRCodeFields();

            // The callback may arrive later; by then the fields are already cleared.
            Utils.getBarCode(databaseHelper, barCode, new MivirioCallbacksClass() {
                @Override
                public void onResponse(Object obj) {
                    populateLogicTree(obj);
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    // A lookup failure is treated as no record found.
                    populateLogicTree(null);
                }
            });

        } catch (Exception ex) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }

    }

    public void populateLogicTree(Object barCodeObj) {

        if (barCodeObj != null) {
            // Dispatch on the model class of the record found for the bar code
            switch (barCodeObj.getClass().getSimpleName().toLowerCase()) {
                // Assemblies, vehicles and components are all fetched through getAsset, which
                // sorts them by asset type. Example: an AssetPart record gives "assetpart" and
                // goes to getAssetPart. Any other class is ignored.
                case "location":                    
                    if (MivirioApplication.isOnline()) {
                        getLocation(((Location) barCodeObj).getId());
                    }
                    break;
                case "assembly":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Assembly) barCodeObj).getId());
                    }
                    break;
                case "asset":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Asset) barCodeObj).getId());
                    }
                    break;
                case "vehicle":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Vehicle) barCodeObj).getId());
                    }
                    break;
                case "component":
                    if (MivirioApplication.isOnline()) {
                        getAsset(((Component) barCodeObj).getId());
                    }
                    break;
                case "assetpart":
                    if (MivirioApplication.isOnline()) {
                        getAssetPart(((AssetPart) barCodeObj).getId());
                    }
                    break;
                default:
                    break;
            }

            // Runs at once, before the asynchronous lookup answers; each lookup callback runs it
            // again with the result.
            fillAutomaticTextRecyclerView();

        } else {
            // With no record, a toast is shown and the cleared side stays empty.
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_barcode), Toast.LENGTH_LONG).show();
        }
    }


    public void getAsset(int assetId) {

        // Turns the spinner on. It is switched off in every callback and on the offline path.
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getAssetQrCodeRecord(assetId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                @Override
                public void onResponse(GenericResponsePost<Component> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    // A null response or null data only stops the spinner, with no message.
                    if (response != null && response.getData() != null) {

                        Component asset = response.getData();
                        if (asset != null) {
                            MivirioLog.v("QRCODE", asset.toString());

                            // A vehicle is refused when MivirioDao.isRequiredKey returns false for
                            // the vehicle setting and the vehicle's area.
                            if ((asset.getAssetTypeId() == AssetType.VEHICLE) && (!MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, asset.getAreaId()))) {

                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                                
                            } else if (asset.getAssetTypeId() == AssetType.ASSET) {
                                                                
                                // For an origin asset, the vehicle, assembly and component go. On
                                // the destination side only the vehicle and assembly go, since
                                // there is no destination component.
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = asset;

                                    vehicleSelect = null;
                                    assemblySelect = null;                                    
                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = asset;

                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = null;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.VEHICLE) {
                            
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = asset;

                                    assemblySelect = null;
                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = asset;

                                    assemblyDestinationSelect = null;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.ASSEMBLY) {

                                // An assembly whose parent is a vehicle has that parent moved into
                                // the vehicle fields, so fill shows it under vehicle.
                                Assembly assembly = asset.convertToAssembly();
                                if (assembly != null && assembly.getAsset() != null) {
                                    if(assembly.getAsset().getAssetTypeId() == AssetType.VEHICLE) {
                                        assembly.setVehicle(assembly.getAsset());
                                        assembly.setVehicleId(assembly.getAssetId());

                                        assembly.setAsset(null);
                                        assembly.setAssetId(null);
                                    }
                                }                                                        

                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = null;
                                    assemblySelect = assembly;

                                    componentSelect = null;                                
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = assembly;
                                }

                            } else if (asset.getAssetTypeId() == AssetType.COMPONENT) {

                                // A component hanging from a vehicle gets the same move. On the
                                // destination side there is no component field, so only the asset,
                                // vehicle and assembly are cleared.
                                if (asset != null && asset.getAsset() != null) {     
                                    if (asset.getAsset().getAssetTypeId() == AssetType.VEHICLE) {           
                                        asset.setVehicle(asset.getAsset());
                                        asset.setVehicleId(asset.getAssetId());
                                        asset.setAsset(null);
                                        asset.setAssetId(null);
                                    }                                        
                                }    
                                
                                if (_isQrBarCodeDestination == false) {
                                    assetSelect = null;
                                    vehicleSelect = null;
                                    assemblySelect = null;
                                    componentSelect = asset;
                                } else {
                                    assetDestinationSelect = null;
                                    vehicleDestinationSelect = null;
                                    assemblyDestinationSelect = null;
                                }
                            }

                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();
                        }

                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getLocation(int locationId) {
        // Same spinner and connection handling as getAsset.
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getLocationQrCodeRecord(locationId, new MivirioCallbacksClass<GenericResponsePost<Location>>() {
                @Override
                public void onResponse(GenericResponsePost<Location> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response != null && response.getData() != null) {

                        Location location = response.getData();
                        if (location != null) {
                            // The location type picks the level. Any type other than fourth, third
                            // or second is taken as the first level.
                            if (location.getLocType() == Location.FOURTH_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations4Select = location;
                                } else {
                                    locations4DestinationSelect = location;
                                }

                            } else if (location.getLocType() == Location.THIRD_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations3Select = location;
                                } else {
                                    locations3DestinationSelect = location;
                                }

                            } else if (location.getLocType() == Location.SECOND_LOC) {
                                if (_isQrBarCodeDestination == false) {
                                    locations2Select = location;
                                } else {
                                    locations2DestinationSelect = location;
                                }

                            } else {
                                if (_isQrBarCodeDestination == false) {
                                    locations1Select = location;
                                } else {
                                    locations1DestinationSelect = location;
                                }
                            }

                            // Fill derives the parents of the new level from its embedded or local
                            // data.
                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_location), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "locations", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void getAssetPart(int partId) {
        // Same spinner and connection handling as getAsset.
        swipeRefreshLayout.setRefreshing(true);
        if (Utils.isConnected(context)) {
            MivirioClient.getInstance().getAssetPartQrCodeRecord(partId, new MivirioCallbacksClass<GenericResponsePost<AssetPart>>() {
                @Override
                public void onResponse(GenericResponsePost<AssetPart> response) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (response != null && response.getData() != null) {

                        AssetPart part = response.getData();
                        if (part != null) {

                            // A part hanging from a vehicle has its parent moved into the vehicle
                            // fields.
                            if ((part.getAsset() != null) && (part.getAsset().getAssetTypeId() == AssetType.VEHICLE)) {
                                part.setVehicle(part.getAsset());
                                part.setVehicleId(part.getAssetId());

                                part.setAsset(null);
                                part.setAssetId(null);
                            }  

                            if (_isQrBarCodeDestination == false) {

                                // A part with a parent part is stored as a child; otherwise it is
                                // stored as a part.
                                if(part.getAssetPart() != null) {
                                    assetPartChildSelect = part;

                                } else {
                                    assetPartSelect = part;
                                }

                            } else {

                                if (part.getAssetPart() != null) {
                                    assetPartChildDestinationSelect = part;

                                } else {
                                    assetPartDestinationSelect = part;
                                }
                            }

                            fillAutomaticTextRecyclerView();

                        } else {
                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset_part), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    swipeRefreshLayout.setRefreshing(false);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "asset_parts", context));
                }
            });
        } else {
            Utils.msgInternetChecks(context);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void setTitle() {
        // Needs MainActivity as the host; any exception is reported.
        try {
            ((MainActivity) getActivity())
                    .setActionBarTitle(context.getString(R.string.wert_title_tree_movimentation),
                            PermissionUserGroupDevice.MENU_ASSET_TREE_MOVIMENTATION);
        } catch (Exception ex) {
            Utils.errorShows(ex);
        }
    }

    @Override
    public void onResume() {
        // The title is reapplied on start and on resume, so it is restored whenever this screen
        // comes back.
        super.onResume();
        this.setTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setTitle();
    }

    @Override
    public void onPause() {
        // Nothing beyond the superclass.
        super.onPause();
    }
    /**
     * Builds the online filter list for a table name, adding company, area, cost center,
     * location and asset filters taken from a FilterRecyclerView.
     */
    public static ArrayList<Map<String,String>>  setFilterRecyclerViewOnline(String tableName, ArrayList<Map<String,String>> arrayFilters, FilterRecyclerView filterRecyclerView){
        // A null snapshot returns the list unchanged. Filters are appended to the given list,
        // which is then returned, so callers may pass a list that already holds filters.
        if(filterRecyclerView != null) {

            if(filterRecyclerView.getCompany() != null){
                //tables with company_id column:
                if( tableName.equals("companies")) {
                    // The companies table filters on its own id; every other table filters on
                    // company_id.
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }
            }


            if (filterRecyclerView.getAreaDestination() != null){
                //tables with area_id column:
                if( tableName.equals("areas")){
                    // Only the destination area is used; the origin area in the snapshot is
                    // ignored.
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }else if(tableName.equals("cost_centers")){ // cost centers also match rows without an area
                    Map<String, String> filter= null;
                    // Passed as a raw OR expression. Example: area 5 gives "cost_centers.area_id =
                    // 5 OR cost_centers.area_id IS NULL".
                    filter = MivirioClient.getFilterOR(tableName + ".area_id = " + filterRecyclerView.getAreaDestination().getId() + " OR " + tableName + ".area_id IS NULL","","","");
                    arrayFilters.add(filter);
                } else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".area_id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

            //cost_center_filter
            if( tableName.equals("cost_centers")) {

                // Every destination level chosen adds its own filter, not only the deepest. Each
                // filter matches cost centers whose id or cost_center_id equals that location's
                // cost center id.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }
            }

            //location filters: the deepest selected location level wins
            if( tableName.equals("assets") || tableName.equals("locations")){
                // A loc_type filter is added for the locations table when the snapshot's level
                // lies between FOURTH_LOC and FIRST_LOC inclusive.
                if (filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC && tableName.equals("locations")) {
                    Map<String, String> filter = null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".loc_type", String.valueOf(filterRecyclerView.getLocType()));
                    arrayFilters.add(filter);
                }

                // Only the deepest destination level filters. For locations, the same level
                // matches by id and another level matches children by location_id; for assets, the
                // level's own column is used. With no loc type set, locations fall to the last
                // branch, a named location_id filter. Example: fourth level 88 on assets gives
                // assets.fourth_loc_id = 88.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter= null;
                    if ( tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FOURTH_LOC ) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FOURTH_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()),"location4_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if(tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()),"location3_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()),"location2_filter");
                        arrayFilters.add(filter);
                    }
                } else if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()), "location1_filter");
                        arrayFilters.add(filter);
                    }
                }
            }

            if( tableName.equals("asset_parts")){
                // Parts are limited by asset_id to the destination assembly, else the destination
                // asset, else the destination vehicle; only the first one found adds a filter.
                if (filterRecyclerView.getAssemblyDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssemblyDestination().getId()));
                    arrayFilters.add(filter);
                }else if (filterRecyclerView.getAssetDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssetDestination().getId()));
                    arrayFilters.add(filter);
                }else if(filterRecyclerView.getVehicleDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getVehicleDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

        }
        return arrayFilters;
    }
    /**
     * Same filters as setFilterRecyclerViewOnline, added to a list of maps with any value type.
     */
    public static ArrayList setFilterRecyclerViewOnlineWildCard(String tableName, ArrayList arrayFilters, FilterRecyclerView filterRecyclerView){
        // The steps match setFilterRecyclerViewOnline one for one. The list is raw, so callers may
        // keep entries other than string maps in it.
        if(filterRecyclerView != null) {

            if(filterRecyclerView.getCompany() != null){
                //tables with company_id column:
                if( tableName.equals("companies")) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".company_id", String.valueOf(filterRecyclerView.getCompany().getId()));
                    arrayFilters.add(filter);
                }
            }


            // Destination area step, as in the typed version, including the cost center OR rule.
            if (filterRecyclerView.getAreaDestination() != null){
                //tables with area_id column:
                if( tableName.equals("areas")){
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }else if(tableName.equals("cost_centers")){ // cost centers also match rows without an area
                    Map<String, String> filter= null;
                    filter = MivirioClient.getFilterOR(tableName + ".area_id = " + filterRecyclerView.getAreaDestination().getId() + " OR " + tableName + ".area_id IS NULL","","","");
                    arrayFilters.add(filter);
                } else{
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".area_id", String.valueOf(filterRecyclerView.getAreaDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

            //cost_center_filter
            if( tableName.equals("cost_centers")) {

                // Cost centers get one filter per destination level chosen.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFourthLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getThirdLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getSecondLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }

                if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter = MivirioClient.getFilterOR(tableName + ".id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ") OR " + tableName + ".cost_center_id IN (" + filterRecyclerView.getFirstLocDestination().getCostCenterId() + ")", "", "", "");
                    arrayFilters.add(filter);
                }
            }

            //location filters: the deepest selected location level wins
            if( tableName.equals("assets") || tableName.equals("locations")){
                if (filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() <= Location.FIRST_LOC && filterRecyclerView.getLocType() >= Location.FOURTH_LOC && tableName.equals("locations")) {
                    Map<String, String> filter = null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".loc_type", String.valueOf(filterRecyclerView.getLocType()));
                    arrayFilters.add(filter);
                }

                // Only the deepest destination level adds a location filter, chosen by table and
                // loc type as in the typed version.
                if(filterRecyclerView.getFourthLocDestination() != null) {
                    Map<String, String> filter= null;
                    if ( tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FOURTH_LOC ) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FOURTH_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".fourth_loc_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFourthLocDestination().getId()),"location4_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getThirdLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.THIRD_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if(tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".third_loc_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getThirdLocDestination().getId()),"location3_filter");
                        arrayFilters.add(filter);
                    }
                } else if(filterRecyclerView.getSecondLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.SECOND_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".second_loc_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getSecondLocDestination().getId()),"location2_filter");
                        arrayFilters.add(filter);
                    }
                } else if( filterRecyclerView.getFirstLocDestination() != null) {
                    Map<String, String> filter= null;
                    if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType() == Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("locations") && filterRecyclerView.getLocType()!=null && filterRecyclerView.getLocType()!=Location.FIRST_LOC) {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else if (tableName.equals("assets")){
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilter(tableName + ".first_loc_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()));
                        arrayFilters.add(filter);
                    }else {
                        MivirioClient.getInstance();
                        filter = MivirioClient.getFilterID(tableName + ".location_id", String.valueOf(filterRecyclerView.getFirstLocDestination().getId()), "location1_filter");
                        arrayFilters.add(filter);
                    }
                }
            }

            if( tableName.equals("asset_parts")){
                // Parts are filtered by the first of destination assembly, asset or vehicle.
                if (filterRecyclerView.getAssemblyDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssemblyDestination().getId()));
                    arrayFilters.add(filter);
                }else if (filterRecyclerView.getAssetDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getAssetDestination().getId()));
                    arrayFilters.add(filter);
                }else if(filterRecyclerView.getVehicleDestination() != null) {
                    Map<String, String> filter= null;
                    MivirioClient.getInstance();
                    filter = MivirioClient.getFilter(tableName + ".asset_id", String.valueOf(filterRecyclerView.getVehicleDestination().getId()));
                    arrayFilters.add(filter);
                }
            }

        }
        return arrayFilters;
    }
}
