/*
 * A form screen that records one use of an asset for waste collection: the user picks an area, up
 * to four nested location levels and an asset, either from list picker fragments or by scanning a
 * QR code, and then saves. Each picker is opened with this fragment as its target and a request
 * code. onActivityResult loads the chosen object, clears the levels below it and calls
 * fillAutomaticTextRecyclerView, which fills the parent levels from the child's relations and
 * shows the third and fourth rows as the settings require. The selection fields are shared state,
 * read by the pickers' filter, the tooltips, the clear buttons and the save path. Saving needs an
 * asset and an online connection; it signs in, posts the record and, on success, hands the saved
 * record to the list fragment.
 */
package com.mivirio.wert.controllers.fragments.waste;

import android.app.Activity;
import android.app.Fragment;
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
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetType;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WasteCollectionAssetUse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePost;
import com.mivirio.wert.models.configs.MivirioQrCode;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;
import com.mivirio.wert.views.recyclers.ListViewAsset;
import com.mivirio.wert.views.recyclers.ListViewLocation;
import com.tooltip.Tooltip;

import org.joda.time.DateTime;

public class NewWasteCollectionAssetUseFragment extends Fragment implements InterfaceMivirio {

    /**
     * Used as the log tag and as the analytics screen name, and passed to removeFragment in
     * saveSuccess so that this form is taken off the screen.
     */
    public static final String TAG = "NewWasteCollectionAssetUseFragment";

    /**
     * Static, so every instance shares it. Each onCreateView assigns it again from the current
     * activity.
     */
    static DatabaseHelper databaseHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    /**
     * Table name passed to Utils.getRetrofitError, so that failed sends produce errors that refer
     * to this table.
     */
    private static String table = "waste_collection_asset_uses";
    private ProgressDialog dialog;
    private ScrollView scrollView;
    /**
     * Request codes for the pickers. The area picker returns with LOC1, the first-level location
     * picker with LOC2, the second with LOC3 and the third with LOC4. The fourth uses 37. For
     * locations, onActivityResult decides the level from the id extra in the result, not from the
     * code.
     */
    private static final int LOC1 = 1, LOC2 = 2, LOC3 = 3, LOC4 = 4, ASSET = 5;
    /**
     * mMenuInflater and mMenu are saved in onCreateOptionsMenu, so that clearing the area can
     * rebuild the menu later without a new framework callback.
     */
    private MenuInflater mMenuInflater;
    private Menu mMenu;
    private Button btnNewWasteCart, btnBackNewWasteCart;
    private TextView txtCompany, txtArea, txtLoc1, txtLoc2, txtLoc3, txtLoc4, txtTitleLoc3, txtTitleLoc4;
    public TextView txtAsset, txtWeight;
    private TableRow tableRowLoc3, tableRowLoc4;

    SessionUser sessionUser;
    String areaUsers;

    /**
     * Starts true and is set true again from the scan menu item. onActivityResult only decodes
     * scan contents while it is true.
     */
    private boolean _isQrCode = true;
    /**
     * Current selections, where null means nothing is chosen. Picker results, QR lookups and
     * parent inference in fillAutomaticTextRecyclerView write them. The clear methods reset them
     * to null.
     */
    private Area areaSelect = null;
    private Location locations1Select = null, locations2Select = null, locations3Select = null, locations4Select = null;
    private Asset assetSelect = null;
    /**
     * At most one tooltip is kept here. Each info-icon click dismisses the previous one before it
     * creates a new one.
     */
    private Tooltip tooltip;
    private View infoLoc1View, infoLoc2View, infoLoc3View, infoLoc4View, infoAssetView;

    Gson gson = new Gson();
    Context context;
    /**
     * The record being built. saveNewWasteCart sets its asset, start time and sync flag, and
     * sendData posts it. The same instance is reused if the user presses save again.
     */
    WasteCollectionAssetUse newWasteCollectionAssetUse = new WasteCollectionAssetUse();

    public NewWasteCollectionAssetUseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MivirioLog.i(TAG, "onCreate>>>>");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this call the framework would never call onCreateOptionsMenu, and the QR scan
        // item would not appear.
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_new_waste_collection_asset_use, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_new_waste_collection_asset_use");

        // The inline assignment stores the activity in context. The lines that follow and every
        // listener created in setFields read that field, so it must be set before they run.
        databaseHelper = DatabaseHelper.getHelper(context = getActivity());
        // The session user supplies the company text, the picker filters and the login used by
        // both sign-in calls.
        sessionUser = UserDao.getSessionUser(databaseHelper);

        // Must run before prepareRecyclerView and the setText calls below, because it looks up
        // every TextView that they use.
        setFields(view);

        ((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_collect), PermissionUserGroupDevice.MENU_NEW_WASTE);
        // This area-user string is copied into each picker filter by getFilterRecyclerView.
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        prepareRecyclerView();

        txtCompany.setText(sessionUser.getCompany().toString());

        // The keyboard is hidden first so it does not stay open over the result of the save.
        btnNewWasteCart.setOnClickListener((View v) -> {
            Utils.hideKeyboardView(context, v);
            saveNewWasteCart();
        });

        // When the fragment comes back from the back stack after a picker, onCreateView runs again
        // on the same instance. This call then writes the kept selections into the new views and
        // restores the clear buttons, info icons and optional rows. On a fresh form every
        // selection is null, so the call only settles the third and fourth rows.
        fillAutomaticTextRecyclerView();

        return view;
    }

    /**
     * Replaces the shared container and adds the change to the back stack, so pressing Back or
     * finishing a picker returns to this form with its fields intact.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_layout, fragment);
        transaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * A new filter is built on each click from the selections at that moment. A picker therefore
     * sees the area and the levels chosen above it, and later changes do not reach a picker that
     * is already open.
     */
    private FilterRecyclerView getFilterRecyclerView(){
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        // Sets the filter's collection-asset flag to true for every picker opened from this
        // screen.
        filterRecyclerView.setCollectionAsset(true);

        return filterRecyclerView;
    }

    /**
     * Wires each field so that tapping it opens the matching picker, with this fragment as the
     * target to receive the result.
     */
    private void prepareRecyclerView() {
        txtArea.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);
            ListViewArea listViewArea = new ListViewArea();
            // send data to the fragment
            listViewArea.setFilterRecyclerView(getFilterRecyclerView());
            // The area picker's result comes back under LOC1, which onActivityResult treats as an
            // area result.
            listViewArea.setTargetFragment(this, LOC1);
            transactionRecyclerView(listViewArea);
        });

        txtLoc1.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);

            // Put the key phrase for the fragment
            Bundle args = new Bundle();
            // loc_type tells ListViewLocation which level to list. The request code set below is
            // the next constant up, so level 1 returns under LOC2.
            args.putInt("loc_type", LOC1);

            ListViewLocation listViewLoc1 = new ListViewLocation();
            listViewLoc1.setFilterRecyclerView(getFilterRecyclerView());
            listViewLoc1.setArguments(args);
            listViewLoc1.setTargetFragment(this, LOC2);
            transactionRecyclerView(listViewLoc1);
        });

        txtLoc2.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);

            // Put the key phrase for the fragment
            Bundle args = new Bundle();
            args.putInt("loc_type", LOC2);

            ListViewLocation listViewLoc2 = new ListViewLocation();
            listViewLoc2.setFilterRecyclerView(getFilterRecyclerView());
            listViewLoc2.setArguments(args);
            listViewLoc2.setTargetFragment(this, LOC3);
            transactionRecyclerView(listViewLoc2);
        });

        txtLoc3.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);

            // Put the key phrase for the fragment
            Bundle args = new Bundle();
            args.putInt("loc_type", LOC3);

            ListViewLocation listViewLoc3 = new ListViewLocation();
            listViewLoc3.setFilterRecyclerView(getFilterRecyclerView());
            listViewLoc3.setArguments(args);
            listViewLoc3.setTargetFragment(this, LOC4);
            transactionRecyclerView(listViewLoc3);
        });

        txtLoc4.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);

            // Put the key phrase for the fragment
            Bundle args = new Bundle();
            args.putInt("loc_type", LOC4);

            ListViewLocation listViewLoc4 = new ListViewLocation();
            listViewLoc4.setFilterRecyclerView(getFilterRecyclerView());
            listViewLoc4.setArguments(args);
            // Request code 37 is accepted in onActivityResult together with LOC2 to LOC4. The
            // fourth-level result is recognised by its fourth_loc_id extra.
            listViewLoc4.setTargetFragment(this, 37);
            transactionRecyclerView(listViewLoc4);
        });

        txtAsset.setOnClickListener((View v) -> {

            Utils.hideKeyboardView(context, v);
            // The current asset is cleared before the picker opens, so a new choice replaces it.
            // If the user backs out without choosing, the asset stays empty.
            clearAutocompleteAsset();

            // Put the key phrase for the fragment
            Bundle args = new Bundle();
            // Limits the picker to items of type AssetType.ASSET. onActivityResult checks the type
            // again before it accepts the result.
            args.putInt("asset_type_id", AssetType.ASSET);

            ListViewAsset listViewAssetOrVehicle = new ListViewAsset();
            listViewAssetOrVehicle.setFilterRecyclerView(getFilterRecyclerView());
            listViewAssetOrVehicle.setArguments(args);
            listViewAssetOrVehicle.setTargetFragment(this, ASSET);
            transactionRecyclerView(listViewAssetOrVehicle);
        });
    }

    @Override
    public void setFields(View view) {

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh only stops the spinner. Nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        txtCompany = view.findViewById(R.id.txt_company);

        txtArea = view.findViewById(R.id.txt_area);
        // clearTextView hides the clear icon and attaches its cascade handler. validateClearButton
        // shows the icon again once a selection exists.
        clearTextView(R.id.clear_area);
        Utils.enableClearTextView(view, R.id.clear_area, true);

        txtLoc1 = view.findViewById(R.id.txt_loc_1);
        clearTextView(R.id.clear_loc_1);
        Utils.enableClearTextView(view, R.id.clear_loc_1, true);

        txtLoc2 = view.findViewById(R.id.txt_loc_2);
        clearTextView(R.id.clear_loc_2);
        Utils.enableClearTextView(view, R.id.clear_loc_2, true);

        txtTitleLoc3 = view.findViewById(R.id.txt_title_loc_3);
        tableRowLoc3 = view.findViewById(R.id.table_row_loc_3);
        txtLoc3 = view.findViewById(R.id.txt_loc_3);
        clearTextView(R.id.clear_loc_3);
        Utils.enableClearTextView(view, R.id.clear_loc_3, true);

        txtTitleLoc4 = view.findViewById(R.id.txt_title_loc_4);
        tableRowLoc4 = view.findViewById(R.id.table_row_loc_4);
        txtLoc4 = view.findViewById(R.id.txt_loc_4);
        clearTextView(R.id.clear_loc_4);
        Utils.enableClearTextView(view, R.id.clear_loc_4, true);

        txtAsset = view.findViewById(R.id.txt_asset);
        txtAsset.setEnabled(true);
        clearTextView(R.id.clear_asset);
        Utils.enableClearTextView(view, R.id.clear_asset, true);

        txtWeight = view.findViewById(R.id.txt_weight);

        scrollView = view.findViewById(R.id.scroll_view_waste_cart);
        btnNewWasteCart = view.findViewById(R.id.btn_new_record_save);
        btnBackNewWasteCart = view.findViewById(R.id.btn_new_record_cancel);
        // The cancel button is hidden, so the form offers only the save action.
        btnBackNewWasteCart.setVisibility(View.GONE);

        infoLoc1View = view.findViewById(R.id.tooltip_loc_1);
        infoLoc2View = view.findViewById(R.id.tooltip_loc_2);
        infoLoc3View = view.findViewById(R.id.tooltip_loc_3);
        infoLoc4View = view.findViewById(R.id.tooltip_loc_4);
        infoAssetView = view.findViewById(R.id.tooltip_asset);

        // Info icons start hidden. validateClearButton shows each one when its selection is set,
        // and the clear methods hide it again.
        infoLoc1View.setVisibility(View.GONE);
        infoLoc2View.setVisibility(View.GONE);
        infoLoc3View.setVisibility(View.GONE);
        infoLoc4View.setVisibility(View.GONE);
        infoAssetView.setVisibility(View.GONE);

        infoLoc1View.setOnClickListener((View infoView) -> {

            // Dismisses any tooltip still held before a new one replaces it in the field.
            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            // The tooltip text comes from validateTooltip for level 1 and is drawn above the icon.
            tooltip = Utils.createTooltip(context, infoView, validateTooltip(LOC1), Gravity.TOP);
        });

        infoLoc2View.setOnClickListener((View infoView) -> {

            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, infoView, validateTooltip(LOC2), Gravity.TOP);
        });

        infoLoc3View.setOnClickListener((View infoView) -> {

            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }
            tooltip = Utils.createTooltip(context, infoView, validateTooltip(LOC3), Gravity.TOP);
        });

        infoLoc4View.setOnClickListener((View infoView) -> {

            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, infoView, validateTooltip(LOC4), Gravity.TOP);
        });

        infoAssetView.setOnClickListener((View infoView) -> {

            if (tooltip != null || (tooltip != null && tooltip.isShowing())) {
                tooltip.dismiss();
            }

            tooltip = Utils.createTooltip(context, infoView, validateTooltip(ASSET), Gravity.TOP);
        });

        // Any scroll of the form dismisses the open tooltip, so it does not stay pinned while the
        // content moves under it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            if(tooltip!=null) {
                tooltip.dismiss();
            }
        });

        // The third and fourth location rows start hidden. configFields shows them when the
        // settings for the selected area require them.
        txtTitleLoc3.setVisibility(View.GONE);
        tableRowLoc3.setVisibility(View.GONE);
        txtLoc3.setVisibility(View.GONE);
        txtTitleLoc4.setVisibility(View.GONE);
        tableRowLoc4.setVisibility(View.GONE);
        txtLoc4.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
    }

    /**
     * The progress dialog and the send happen only when the application reports itself online.
     * Offline, nothing happens: no message is shown, nothing is sent and the form keeps its
     * values.
     */
    @Override
    public void checkOnlineMode() {

        if (MivirioApplication.isOnline()) {

            dialog = new ProgressDialog(context);
            // The dialog field keeps the shown dialog, and each callback branch in sendData
            // dismisses it.
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                    context.getString(R.string.wert_sending_data), true);

            sendData();

        }
    }

    @Override
    public void sendData() {

        // The login is set from the session user and a sign-in is made before every send. The
        // record is posted only after the sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendWasteCollectionAssetUse(newWasteCollectionAssetUse, new MivirioCallbacksClass<WasteCollectionAssetUse>() {
                        @Override
                        public void onResponse(WasteCollectionAssetUse waste) {

                            Utils.dialogDismiss(dialog);

                            // Success needs a response, a server id and metaErrors equal to the
                            // empty string. For example, id 12 with metaErrors "" goes to
                            // saveSuccess, while id 12 with metaErrors null goes to the else
                            // branch and shows the generic error.
                            if (waste != null && waste.getId() != null && "".equals(waste.getMetaErrors())) {
                                try {

                                    // Any exception while moving to the list screen is reported
                                    // instead of being thrown out of the network callback.
                                    saveSuccess(waste);

                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else {
                                // Shows the server's error text when there is one, and otherwise
                                // the generic error string.
                                String errors = (waste != null && waste.getMetaErrors() != null) ? waste.getMetaErrors() : context.getString(R.string.wert_error);
                                Utils.createDialog(context, context.getString(R.string.wert_error), errors, context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {

                            Utils.dialogDismiss(dialog);
                            // HTTP failures are turned into a message by getRetrofitError, using
                            // this screen's table name.
                            Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
                        }
                    });
                } else {
                    // A refused sign-in closes the progress dialog and shows an error dialog.
                    Utils.dialogDismiss(dialog);
                    Utils.createDialog(context, context.getString(R.string.wert_error), context.getString(R.string.wert_error), context.getString(R.string.wert_ok), null);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                // A failed sign-in request is reported the same way as a failed send.
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
            }
        });
    }

    /**
     * Confirms the save, then passes the saved record to WasteCollectionListFragment through its
     * static field before the list is shown, so the list can read it. The chosen asset is passed
     * as the selected cart only when one exists. This form is removed by TAG before the list
     * fragment is shown.
     */
    public void saveSuccess(WasteCollectionAssetUse wasteCollectionAssetUse) {

        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        WasteCollectionListFragment wasteCollectionListFragment = new WasteCollectionListFragment();
        WasteCollectionListFragment.wasteCollectionAssetUseSelected = wasteCollectionAssetUse;
        if (assetSelect != null)
            wasteCollectionListFragment.setWasteCartSelected(assetSelect);

        ((MainActivity) getActivity()).removeFragment(NewWasteCollectionAssetUseFragment.TAG);
        ((MainActivity) getActivity()).showFragment(wasteCollectionListFragment, "WasteCollectionListFragment");
    }

    /**
     * Builds tooltip text for one level. Each label is added after a <br/> whenever the selection
     * exists, and each value is added only when it is not null. For example, a location with code
     * "A1" and no address gives "A1", a <br/>, then the address label with nothing after it. A
     * null selection or an unknown type gives an empty string. The result goes through
     * Utils.stripHtml before display.
     */
    private String validateTooltip(int typeAsset) {
        String validateStr = "";

        switch (typeAsset) {
            case LOC1:
                if (locations1Select != null) {

                    if (locations1Select.getCode() != null)
                        validateStr += locations1Select.getCode();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations1Select.getAddress() != null)
                        validateStr += " " + locations1Select.getAddress();

                }
                break;
            case LOC2:
                if (locations2Select != null) {

                    if (locations2Select.getCode() != null)
                        validateStr += locations2Select.getCode();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations2Select.getAddress() != null)
                        validateStr += " " + locations2Select.getAddress();

                }
                break;
            case LOC3:
                if (locations3Select != null) {

                    if (locations3Select.getCode() != null)
                        validateStr += locations3Select.getCode();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations3Select.getAddress() != null)
                        validateStr += " " + locations3Select.getAddress();

                }
                break;
            case LOC4:
                if (locations4Select != null) {

                    if (locations4Select.getCode() != null)
                        validateStr += locations4Select.getCode();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_address);
                    if (locations4Select.getAddress() != null)
                        validateStr += " " + locations4Select.getAddress();

                }
                break;
            // Asset tooltips add six labelled lines after the code: capital, primary function,
            // secondary function, model, serial number and physical location.
            case ASSET:
                if (assetSelect != null) {

                    if (assetSelect.getCode() != null)
                        validateStr += assetSelect.getCode();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_capital);
                    if (assetSelect.getCapital() != null)
                        validateStr += " " + assetSelect.getCapital();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_prime_function);
                    if (assetSelect.getPrimaryFunction() != null)
                        validateStr += " " + assetSelect.getPrimaryFunction();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_secondary_function);
                    if (assetSelect.getSecondaryFunction() != null)
                        validateStr += " " + assetSelect.getSecondaryFunction();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_asset_model);
                    if (assetSelect.getAssetModel() != null)
                        validateStr += " " + assetSelect.getAssetModel();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_serial_number);
                    if (assetSelect.getSerialNumber() != null)
                        validateStr += " " + assetSelect.getSerialNumber();

                    validateStr += "<br/>" + context.getString(R.string.wert_title_physical_location);
                    if (assetSelect.getPhysicalLocation() != null)
                        validateStr += " " + assetSelect.getPhysicalLocation();

                }
                break;
        }

        return Utils.stripHtml(validateStr);
    }

    /**
     * Shows or hides the third and fourth location rows from the THIRD_LOCATION and
     * FOURTH_LOCATION settings for the selected area's id. The id is null when no area is chosen.
     * Any exception is reported and leaves the rows as they were.
     */
    public void configFields() {
        try {

            boolean thirdLoc, fourthLoc;
            Integer idArea = null;
            if (areaSelect != null) {
                idArea = areaSelect.getId();
            }

            // The area id can still be null here. isRequiredKey receives it as it is.
            thirdLoc = MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, idArea);
            if (thirdLoc) {

                txtTitleLoc3.setVisibility(View.VISIBLE);
                tableRowLoc3.setVisibility(View.VISIBLE);
                txtLoc3.setVisibility(View.VISIBLE);

            } else { //GONE FIELDS LOC3

                txtTitleLoc3.setVisibility(View.GONE);
                tableRowLoc3.setVisibility(View.GONE);
                txtLoc3.setVisibility(View.GONE);

            }

            fourthLoc = MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, idArea);
            if (fourthLoc) {

                txtTitleLoc4.setVisibility(View.VISIBLE);
                tableRowLoc4.setVisibility(View.VISIBLE);
                txtLoc4.setVisibility(View.VISIBLE);

            } else {

                txtTitleLoc4.setVisibility(View.GONE);
                tableRowLoc4.setVisibility(View.GONE);
                txtLoc4.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Writes the selections into the fields and infers missing parents from their children, in
     * this order: area, level 1, level 2, level 3, level 4, asset. Later steps can overwrite what
     * earlier steps set. Levels 1 and 2 and the asset only fill an empty area. Levels 3 and 4
     * overwrite the area and their parents whenever the relation is present.
     */
    public void fillAutomaticTextRecyclerView() {

        try {

            if (areaSelect != null)
                txtArea.setText(areaSelect.toString());

            if (locations1Select != null) {

                txtLoc1.setText(locations1Select.toString());

                // A level-1 location fills the area only when no area is chosen yet and the
                // location carries its area object.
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

                if (locations2Select.getLocationId() != null) {

                    // Offline, level 1 is reloaded from the local database by level 2's parent id
                    // and replaces any current level 1. For example, a level-2 location with
                    // locationId 7 sets locations1Select to row 7. If that row is missing, the
                    // embedded parent below is used instead.
                    if (!MivirioApplication.isOnline()) {
                        locations1Select = databaseHelper.getLocationDao().queryForId(locations2Select.getLocationId());
                    }

                    // Online, an existing level 1 is kept and only shown. The embedded parent of
                    // level 2 is used only when level 1 is empty.
                    if (locations1Select != null) {

                        txtLoc1.setText(locations1Select.toString());

                    } else if (locations2Select.getLocation() != null) {
                        txtLoc1.setText(locations2Select.getLocation().toString());
                        locations1Select = locations2Select.getLocation();
                    }
                }
            }

            if (locations3Select != null) {

                txtLoc3.setText(locations3Select.toString());

                // Unlike levels 1 and 2, a level-3 location replaces the area even if one was
                // already chosen.
                if (locations3Select.getArea() != null) {
                    txtArea.setText(locations3Select.getArea().toString());
                    areaSelect = locations3Select.getArea();
                }

                // For level 3, getLocation is the level-2 parent and getLocationLocation is the
                // level-1 grandparent. Both replace any current values.
                if (locations3Select.getLocation() != null) {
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

                if (locations4Select.getArea() != null) {
                    txtArea.setText(locations4Select.getArea().toString());
                    areaSelect = locations4Select.getArea();
                }

                // For level 4, getLocation gives level 3 and getLocationLocation gives level 2.
                // getFirstLoc gives level 1 and is checked inside the same parent check.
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

            // The asset only fills gaps. For each level whose id the asset has, an existing
            // selection is kept and redisplayed. Otherwise the asset's own related object is used.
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

            // Clear buttons and info icons are shown for every non-null selection. configFields
            // runs last, so the row visibility reflects an area that may have just been inferred.
            validateClearButton();
            configFields();

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Puts the asset and a start time on the record and marks it for sync, then continues to the
     * send only if the form validates.
     */
    private void saveNewWasteCart() {

        if (assetSelect != null) {

            // Without an asset the record is left unchanged here, and validateFormInput then stops
            // the save.
            newWasteCollectionAssetUse.setAsset(assetSelect);
            newWasteCollectionAssetUse.setAssetId(assetSelect.getId());
        }

        // The start time is taken at each press, so a second attempt after a failure sends a newer
        // time. Joda's DateTime.toString produces ISO-8601 text.
        newWasteCollectionAssetUse.setStartAt(DateTime.now().toString());

        /**
         * Enviar REGISTROS REGISTRO
         * isNeedSync -> true: si se ha realizado un nuevo REGISTRO
         **/
        newWasteCollectionAssetUse.setNeedSync(true);

        // The record has already been changed at this point, even when validation fails and
        // nothing is sent.
        if (validateFormInput()) {
            checkOnlineMode();
        }

    }

    /**
     * Only the asset is required. The field fails when its text is empty or no asset object is
     * held, so typed text without a picked asset also fails.
     */
    private boolean validateFormInput() {

        // Any earlier error mark is removed first, so a valid second attempt does not keep the old
        // message.
        txtAsset.setError(null);
        boolean status = true;

        if (txtAsset.getText().toString().isEmpty() || assetSelect == null) {
            txtAsset.setError(getString(R.string.wert_required_field));
            txtAsset.requestFocus();
            status = false;
        }

        return status;
    }

    /**
     * Only shows icons. Hiding is left to the clear methods, so an icon stays visible until its
     * level is cleared.
     */
    private void validateClearButton() {

        if (areaSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_area);
        }
        if (locations1Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc_1);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc_1);
        }
        if (locations2Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc_2);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc_2);
        }
        if (locations3Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc_3);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc_3);
        }
        if (locations4Select != null) {
            Utils.visibleClearTextView(view, R.id.clear_loc_4);
            Utils.visibleTooltipTextView(view, R.id.tooltip_loc_4);
        }
        if (assetSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_asset);
            Utils.visibleTooltipTextView(view, R.id.tooltip_asset);
        }
    }

    /**
     * Each clear icon clears its own level, every level below it and the asset. For example,
     * clear_loc_2 empties the asset and levels 4, 3 and 2 but keeps level 1 and the area. The id
     * is captured by the lambda, so one method serves all six icons.
     */
    private void clearTextView(int id) {
        view.findViewById(id).setVisibility(View.GONE);
        view.findViewById(id).setOnClickListener((View v) -> {
            switch (id) {
                case R.id.clear_area:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    clearAutocompleteArea();
                    // Rebuilds the options menu from the cached menu and inflater.
                    // onCreateOptionsMenu clears the menu first, so this does not add duplicate
                    // items.
                    if (mMenu != null)
                        onCreateOptionsMenu(mMenu, mMenuInflater);

                    break;
                case R.id.clear_loc_1:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    clearAutocompleteLoc1();
                    break;
                case R.id.clear_loc_2:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    clearAutocompleteLoc2();
                    break;
                case R.id.clear_loc_3:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    clearAutocompleteLoc3();
                    break;
                case R.id.clear_loc_4:
                    clearAutocompleteAsset();
                    clearAutocompleteLoc4();
                    break;
                case R.id.clear_asset:
                    clearAutocompleteAsset();
                    break;
            }
        });
    }

    /**
     * Resets the area text and selection, dismisses any tooltip and hides the clear icon. The area
     * has no info icon to hide.
     */
    public void clearAutocompleteArea() {
        txtArea.setText("");
        areaSelect = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_area);
    }

    /**
     * Each location clear resets its text and selection, dismisses the tooltip, and hides that
     * level's clear and info icons.
     */
    public void clearAutocompleteLoc1() {
        txtLoc1.setText("");
        locations1Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc_1);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc_1);
    }

    public void clearAutocompleteLoc2() {
        txtLoc2.setText("");
        locations2Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc_2);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc_2);
    }

    public void clearAutocompleteLoc3() {
        txtLoc3.setText("");
        locations3Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc_3);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc_3);
    }

    public void clearAutocompleteLoc4() {
        txtLoc4.setText("");
        locations4Select = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_loc_4);
        Utils.goneTooltipTextView(view, R.id.tooltip_loc_4);
    }

    /**
     * Also empties the weight field, so a weight never stays on screen without its asset.
     */
    public void clearAutocompleteAsset() {
        txtAsset.setText("");
        txtWeight.setText("");
        assetSelect = null;
        if (tooltip != null) {
            tooltip.dismiss();
        }
        Utils.goneClearTextView(view, R.id.clear_asset);
        Utils.goneTooltipTextView(view, R.id.tooltip_asset);
    }

    /**
     * Receives both picker results and scan results. The scan result is parsed first. For
     * RESULT_OK, the request code and extras decide which selection is loaded, the dependent
     * levels are cleared and the fields are refilled. Scan contents are handled after the picker
     * branches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);
        // Obtener resultados de QR Code
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results skip the picker handling and go straight to the scan check.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == LOC1) {
                // The area is taken from the JSON extra when online and present, and otherwise
                // from the local database by area_id.
                if (data.hasExtra("area_id")) {

                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> AREA_ID..." + data.getExtras().getInt("area_id"));

                        //Objeto AREA
                        if (MivirioApplication.isOnline() && data.hasExtra("area")) {
                            areaSelect = gson.fromJson(data.getExtras().getString("area"), Area.class);
                        } else {
                            areaSelect = databaseHelper.getAreaDao().queryForId(data.getExtras().getInt("area_id"));
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + areaSelect.toString());

                        // A new area makes every level below it and the asset stale, so all of
                        // them are cleared. The area itself is kept.
                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();
                        clearAutocompleteLoc1();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // The level is chosen by the first id extra found, from first_loc_id to fourth_loc_id,
            // so only one level is loaded per result. Each branch clears only the levels below the
            // one it loads.
            if (requestCode == LOC2 || requestCode == LOC3 || requestCode == LOC4 || requestCode == 37) {
                if (data.hasExtra("first_loc_id")) {

                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FIRST_LOC_ID..." + data.getExtras().getInt("first_loc_id"));

                        //Objeto LOC1
                        if (MivirioApplication.isOnline() && data.hasExtra("first_loc")) {
                            locations1Select = gson.fromJson(data.getExtras().getString("first_loc"), Location.class);
                        } else {
                            locations1Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("first_loc_id"));
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> locations1Select..." + locations1Select.toString());

                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();
                        clearAutocompleteLoc2();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("second_loc_id")) {

                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SECOND_LOC_ID..." + data.getExtras().getInt("second_loc_id"));

                        //Objeto LOC2
                        if (MivirioApplication.isOnline() && data.hasExtra("second_loc")) {
                            locations2Select = gson.fromJson(data.getExtras().getString("second_loc"), Location.class);
                        } else {
                            locations2Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("second_loc_id"));
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> locations2Select..." + locations2Select.toString());

                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();
                        clearAutocompleteLoc3();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("third_loc_id")) {

                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> THIRD_LOC_ID..." + data.getExtras().getInt("third_loc_id"));

                        //Objeto LOC3
                        if (MivirioApplication.isOnline() && data.hasExtra("third_loc")) {
                            locations3Select = gson.fromJson(data.getExtras().getString("third_loc"), Location.class);
                        } else {
                            locations3Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("third_loc_id"));
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> locations3Select..." + locations3Select.toString());

                        clearAutocompleteAsset();
                        clearAutocompleteLoc4();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }

                } else if (data.hasExtra("fourth_loc_id")) {

                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> FOURTH_LOC_ID..." + data.getExtras().getInt("fourth_loc_id"));

                        //Objeto LOC4
                        if (MivirioApplication.isOnline() && data.hasExtra("fourth_loc")) {
                            locations4Select = gson.fromJson(data.getExtras().getString("fourth_loc"), Location.class);
                        } else {
                            locations4Select = databaseHelper.getLocationDao().queryForId(data.getExtras().getInt("fourth_loc_id"));
                        }

                        MivirioLog.i(TAG, ">>>>>>>>>> locations4Select..." + locations4Select.toString());

                        clearAutocompleteAsset();

                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == ASSET) {
                if (data.hasExtra("asset_id")) {

                    try {

                        MivirioLog.i(TAG, ">>>>>>>>>> ASSET_ID..." + data.getExtras().getInt("asset_id"));

                        // Asset results are used only when online and the JSON asset extra is
                        // present. Only type ASSET is accepted, so any other type leaves the asset
                        // empty, since it was cleared when the picker opened.
                        if (MivirioApplication.isOnline()) {

                            //Objeto ASSET
                            if (data.hasExtra("asset")) {

                                Asset asset = gson.fromJson(data.getExtras().getString("asset"), Asset.class);

                                if (asset.getAssetTypeId() == AssetType.ASSET) {
                                    assetSelect = asset;
                                }

                                MivirioLog.i(TAG, ">>>>>>>>>> assetOrVehicle..." + asset.toString());
                            }
                        }
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            // Runs for every RESULT_OK result, including one whose extras matched no branch. In
            // that case it only redisplays the current state.
            fillAutomaticTextRecyclerView();
        }

        // ZXing's parseActivityResult returns null for request codes that are not its own, so
        // picker results reach super here. A scan with no contents is ignored.
        if (result != null) {

            if (result.getContents() != null) {
                if (_isQrCode) {
                    getQrCode(result.getContents());
                }

            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the scan item is handled here. It sets the flag that lets onActivityResult decode the
     * scan, then opens the scanner.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + String.valueOf(item.getItemId()));
        switch (item.getItemId()) {

            case R.id.read_qrcode:
                _isQrCode = true;
                Utils.openQrCode(this, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu is cleared first because this method is also called again when the area is
        // cleared.
        menu.clear();
        inflater.inflate(R.menu.menu_qrcode_and_barcode, menu);

        mMenu = menu;
        mMenuInflater = inflater;

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Parses the scanned text as JSON. Once parsing succeeds, the selections are cleared before
     * the table is checked, so even an unsupported table empties them. Malformed JSON throws
     * before the clear and leaves the form as it was. A null table throws in the switch after the
     * clear. Both show the no-data message.
     */
    public void getQrCode(String jsonString) {

        MivirioQrCode qrCode;
        try {

            qrCode = new Gson().fromJson(jsonString, MivirioQrCode.class);
            MivirioLog.i("QRCode: ", jsonString);

            clearQRCodeFields();

            switch (qrCode.getTable()) {
                case "assets":

                    // Offline, an asset code clears the fields but loads nothing and shows no
                    // message.
                    if (MivirioApplication.isOnline()) {
                        getAsset(qrCode.getId());
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
                    break;
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_qrcode), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Connectivity is checked with Utils.isConnected here, not MivirioApplication.isOnline. With
     * no connection a message is shown and nothing else changes.
     */
    public void getAsset(int assetId) {

        // The no-connection message is the only effect here. No sign-in is attempted.
        if (!Utils.isConnected(context)) {

            Utils.msgInternetChecks(context);

        } else {

            MivirioClient.getInstance().setRequestLogin(sessionUser, false);

            // Unlike sendData, this path builds the client again before it signs in.
            MivirioClient.getInstance().createClient();
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    // A false sign-in result does nothing: no message is shown and the asset is
                    // not loaded.
                    if (success) {

                        MivirioClient.getInstance().getAssetQrCodeRecord(assetId, new MivirioCallbacksClass<GenericResponsePost<Component>>() {
                            @Override
                            public void onResponse(GenericResponsePost<Component> responseData) {

                                if (responseData != null && responseData.getData() != null) {

                                    Component assetOrVehicle = responseData.getData();

                                    if (assetOrVehicle != null) {

                                        MivirioLog.i("QRCODE", assetOrVehicle.toString());

                                        // Rejects an item when the app is offline and its type is
                                        // neither ASSET nor VEHICLE, or when it is a VEHICLE whose
                                        // area does not require SHOW_VEHICLE_ITEMS. For example, a
                                        // VEHICLE whose area has the setting passes this check,
                                        // but only ASSET sets assetSelect below, so the form is
                                        // refilled with no asset.
                                        if ((!MivirioApplication.isOnline() && assetOrVehicle.getAssetTypeId() != AssetType.ASSET && assetOrVehicle.getAssetTypeId() != AssetType.VEHICLE)
                                                || (assetOrVehicle.getAssetTypeId() == AssetType.VEHICLE && !MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, assetOrVehicle.getAreaId()))
                                        ) {

                                            Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_asset), Toast.LENGTH_LONG).show();

                                        } else {

                                            if (assetOrVehicle.getAssetTypeId() == AssetType.ASSET) {
                                                // Component is assignable to the Asset field, so a
                                                // QR lookup fills the same selection as the asset
                                                // picker.
                                                assetSelect = assetOrVehicle;
                                            }

                                            //Establecer campos automaticos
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
                            public void onFailure(HTTPResponse error) {
                                // Lookup failures use the assets table name, not this screen's
                                // table, for the error text.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                            }
                        });
                    }
                }

                // A sign-in failure shows the error and the asset is not loaded.
                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "assets", context));
                }
            });
        }
    }

    /**
     * Resets all selections and the location and asset texts. The area text, weight text, clear
     * icons, info icons and open tooltip are left as they are until later calls change them.
     */
    private void clearQRCodeFields() {
        MivirioLog.i(TAG, "clearQRCodeFields");

        areaSelect = null;
        locations1Select = null;
        locations2Select = null;
        locations3Select = null;
        locations4Select = null;

        assetSelect = null;

        txtLoc1.setText("");
        txtLoc2.setText("");
        txtLoc3.setText("");
        txtLoc4.setText("");
        txtAsset.setText("");
    }
}
