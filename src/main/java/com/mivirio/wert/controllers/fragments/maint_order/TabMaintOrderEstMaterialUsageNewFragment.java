/*
 * Shows a form that adds an estimated material usage to a maintenance order, or that records a
 * further used quantity on an existing one. Callers set the update flag, the order and the record
 * being edited through the setters before the fragment is shown. onCreateView works out the area
 * id, then prepareFragment binds the views, reads the area settings that make a warehouse or an
 * activity mandatory, and fills the picker texts. Warehouse, material and activity are chosen in
 * list fragments stacked on top, which hand the choice back through onActivityResult; a barcode
 * scan from the menu can also fill the material. Save validates the form, copies the selections
 * into a request object, signs in and sends it, and on success returns to the list fragment.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.RecyclerViewDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderActivity;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponseGet;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.CaptureActivityLandscape;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewMaintOrderActivity;
import com.mivirio.wert.views.recyclers.ListViewMaterial;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Request codes passed to setTargetFragment tie each picker to its branch in onActivityResult, and
 * the same callback receives the barcode scanner's result.
 */
public class TabMaintOrderEstMaterialUsageNewFragment extends Fragment implements InterfaceMivirio {
    //Static
    protected static final String TAG = "TabMaintOrderEstMaterialUsageNewFragment";
    /**
     * These fields are static, so the values given to the setters are shared by every instance and
     * stay until they are set again; they must be set before onCreateView runs.
     */
    private static boolean _isUpdateRecord;
    private static MaintOrder _maintOrder;
    /**
     * The stored record being edited in update mode, as opposed to maintOrderEstMaterialsUsage
     * below, which is the request body built on save.
     */
    private static MaintOrderEstMaterialsUsage _maintOrderEstMaterialsUsage;
    private static Button btnNewRecordCancel, btnNewRecordSave;

    private static SessionUser sessionUser;
    String areaUsers;
    //Others
    Context context;
    private static ViewDialog viewDialog;
    private static View view;
    SessionUser userLogged;
    Integer areaId;
    private TextView txtWarehouse, txtMaterial, txtQuantityUsed, txtMaintOrderActivity;
    private EditText editQuantity, editUsed;
    Gson gson = new Gson();
    private TableLayout tlMaintOrderActivity, tlUsedMaterial;
    private CheckBox checkboxCreateMaterialReservation;
    /**
     * Raised from area settings in setFields and checked by validateFieldsPresence; the activity
     * flag also decides whether the activity row is shown.
     */
    boolean MANDATORY_WAREHOUSE_ON_EST_MATERIALS = false, MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY = false;
    static DatabaseHelper databaseHelper;

    private DateTime usedDateTime = null;
    private MaintOrderActivity maintOrderActivitySelected;
    private Material materialSelected;
    private Warehouse warehouseSelected;

    private ProgressDialog dialog;
    /**
     * Elapsed-realtime stamp of the last accepted save, used by the save button to drop repeated
     * taps.
     */
    private long mLastClickTime = 0;

    /**
     * Request body for the server, filled by onSaveRecord and, in update mode, by checkOnlineMode.
     * The same object is reused on every save of this instance.
     */
    MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage = new MaintOrderEstMaterialsUsage();

    public void isUpdateRecord(boolean isUpdate) {
        _isUpdateRecord = isUpdate;
    }

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setMaintOrderEstMaterialUsage(MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage) {
        _maintOrderEstMaterialsUsage = maintOrderEstMaterialsUsage;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MivirioLog.i(TAG, "onCreateView--");
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected, so
        // the barcode menu item would not appear.
        setHasOptionsMenu(true);
        // Kept in a static field because clearTextView and the Utils clear-button helpers look up
        // child views through it.
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_est_material_usage, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_est_material_usage");
        viewDialog = new ViewDialog(getActivity());

        // When online the order's plain area id is used; offline it is read from the area object,
        // and if neither is present areaId stays null, so the settings below are looked up with a
        // null area.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else if (_maintOrder != null && _maintOrder.getArea() != null) {
            areaId = _maintOrder.getArea().getId();
        }
        // Runs after areaId is known because setFields reads the area's settings with it.
        prepareFragment();
        return view;
    }

    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        // Session user, used later to sign in before each request to the server.
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        setFields(view);
        // In update mode the pickers start from the stored record. Because prepareFragment runs
        // again after each picker result, these selections are reset from the record every time.
        if (_isUpdateRecord) {
            materialSelected = _maintOrderEstMaterialsUsage.getMaterial();
            warehouseSelected = _maintOrderEstMaterialsUsage.getWarehouse();
            maintOrderActivitySelected = _maintOrderEstMaterialsUsage.getMaintOrderActivity();
            // The quantity used so far is only displayed; the new amount is typed into editUsed
            // and added to it in checkOnlineMode.
            txtQuantityUsed.setText(String.valueOf(_maintOrderEstMaterialsUsage.getMaterialUsed()));
            editQuantity.setText(String.valueOf(_maintOrderEstMaterialsUsage.getQuantity()));
        }
        Utils.msgOmDeleted(context, _maintOrder, databaseHelper);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View v) {
        txtWarehouse = (TextView) v.findViewById(R.id.txt_warehouse);
        // Each clear button starts hidden and gets its click handler here;
        // fillAutomaticTextRecyclerView shows it again once a value is selected.
        clearTextView(R.id.clear_warehouses);
        txtMaterial = (TextView) v.findViewById(R.id.txt_material);
        clearTextView(R.id.clear_material);
        editQuantity = (EditText) v.findViewById(R.id.edit_quantity);
        txtQuantityUsed = (TextView) v.findViewById(R.id.txt_quantity_used);
        editUsed = (EditText) v.findViewById(R.id.edit_used);
        txtMaintOrderActivity = (TextView) v.findViewById(R.id.txt_maint_order_activity);
        clearTextView(R.id.clear_maint_order_activity);
        btnNewRecordCancel = (Button) v.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) v.findViewById(R.id.btn_new_record_save);
        tlMaintOrderActivity = (TableLayout) v.findViewById(R.id.tl_maint_order_activity);
        tlUsedMaterial = (TableLayout) v.findViewById(R.id.tl_used_material);
        CheckBox shownReservationBox = checkboxCreateMaterialReservation;
        checkboxCreateMaterialReservation = (CheckBox) v.findViewById(R.id.checkbox_create_mr);

        // The used-material row exists only for updates; for a new record it keeps the layout's
        // default visibility.
        if (_isUpdateRecord)
            tlUsedMaterial.setVisibility(View.VISIBLE);

        // The reservation box starts checked only when the area's setting requires it. A box
        // already shown (setFields runs again after every picker result) keeps the user's choice.
        if (checkboxCreateMaterialReservation != shownReservationBox)
            checkboxCreateMaterialReservation.setChecked(MivirioDao.isRequiredKey(databaseHelper, Setting.VALUE_TO_CREATE_MATERIAL_RESERVATION_ON_MO_EST_MATERIAL, areaId));

        // Both branches read the warehouse setting the same way; they differ only in that the
        // activity setting is looked up with the area id when the order has an area, and with null
        // otherwise.
        if (_maintOrder != null && _maintOrder.getArea() != null) {
            MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY, areaId);

            Setting settingMandWhOnEstMaterial = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_WAREHOUSE_ON_EST_MATERIALS, areaId);
            if (settingMandWhOnEstMaterial != null) {
                // A setting value of "1" or "2" makes the warehouse mandatory; any other value
                // leaves the flag as it was. The flag is only ever raised here, never lowered.
                if (settingMandWhOnEstMaterial.getSettingValue().equals("1") || settingMandWhOnEstMaterial.getSettingValue().equals("2")) {
                    MANDATORY_WAREHOUSE_ON_EST_MATERIALS = true;
                }
            } else {
                // When the area has no such setting, the lookup without an area is used instead.
                settingMandWhOnEstMaterial = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_WAREHOUSE_ON_EST_MATERIALS);
                if (settingMandWhOnEstMaterial != null) {
                    if (settingMandWhOnEstMaterial.getSettingValue().equals("1") || settingMandWhOnEstMaterial.getSettingValue().equals("2")) {
                        MANDATORY_WAREHOUSE_ON_EST_MATERIALS = true;
                    }
                }
            }
        }else {
            MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY, null);

            Setting settingMandWhOnEstMaterial = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_WAREHOUSE_ON_EST_MATERIALS, areaId);
            if (settingMandWhOnEstMaterial != null) {
                if (settingMandWhOnEstMaterial.getSettingValue().equals("1") || settingMandWhOnEstMaterial.getSettingValue().equals("2")) {
                    MANDATORY_WAREHOUSE_ON_EST_MATERIALS = true;
                }
            } else {
                settingMandWhOnEstMaterial = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_WAREHOUSE_ON_EST_MATERIALS);
                if (settingMandWhOnEstMaterial != null) {
                    if (settingMandWhOnEstMaterial.getSettingValue().equals("1") || settingMandWhOnEstMaterial.getSettingValue().equals("2")) {
                        MANDATORY_WAREHOUSE_ON_EST_MATERIALS = true;
                    }
                }
            }

        }

        // The activity picker is visible only when the activity is mandatory, so an optional
        // activity cannot be picked in this form.
        if (MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY)
            tlMaintOrderActivity.setVisibility(View.VISIBLE);
        else tlMaintOrderActivity.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setBackgroundColorButton(v);

        btnNewRecordCancel.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(view -> {
            // Ignores a tap within 2000 ms of the last accepted save. For example, a save at 10000
            // ms blocks a tap at 11500 ms (difference 1500) but not one at 12100 ms. The stamp is
            // set in onSaveRecord, so a tap that fails validation does not start the window.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }

            Utils.hideKeyboardView(context, view);
            if (validateFieldsPresence()) {
                onSaveRecord();
            }

        });
    }

    @Override
    public void checkOnlineMode() {
        // Data is sent when the app is in online mode or the device has a connection; when neither
        // holds, nothing is sent and no message is shown.
        if (MivirioApplication.isOnline() || Utils.isConnected(context)) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);

            if (_isUpdateRecord) {
                maintOrderEstMaterialsUsage.setId(_maintOrderEstMaterialsUsage.getId());
                // A comma decimal separator is turned into a dot before parsing, so "2,5" becomes
                // 2.5; validateFieldsPresence has already checked the text with
                // Utils.isValidFloat.
                maintOrderEstMaterialsUsage.setMaterialUsed(Float.parseFloat(editUsed.getText().toString().replace(",", ".")));
                // The real total is the typed amount plus what was used before: with 3 stored and
                // "2,5" typed, materialUsed is 2.5 and materialUsedReal is 5.5.
                maintOrderEstMaterialsUsage.setMaterialUsedReal(Float.parseFloat(editUsed.getText().toString().replace(",", ".")) + _maintOrderEstMaterialsUsage.getMaterialUsed());
            }
            sendData();
        }
    }

    @Override
    public void sendData() {
        // Every send first signs in with the session user; the record is sent only from the
        // sign-in callback, so it always follows a completed sign-in.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // Update mode sends the record as an update of the existing id; otherwise it
                    // is sent as a new record. Both callbacks handle the reply the same way.
                    if (_isUpdateRecord) {
                        //Update quantity used
                        MivirioClient.getInstance().sendMaintOrderEstMaterialUsagePut(maintOrderEstMaterialsUsage, new MivirioCallbacksClass<MaintOrderEstMaterialsUsage>() {
                            @Override
                            public void onResponse(MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage) {
                                Utils.dialogDismiss(dialog);
                                // A reply counts as failed when it is null, has id 0, or carries a
                                // non-empty error text; the dialog shows that error text, or the
                                // generic save error when there is no reply.
                                if (maintOrderEstMaterialsUsage == null || maintOrderEstMaterialsUsage.getId() == 0 || (maintOrderEstMaterialsUsage.getMetaErrors() != null && !maintOrderEstMaterialsUsage.getMetaErrors().equals(""))) {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderEstMaterialsUsage != null ? maintOrderEstMaterialsUsage.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                } else {
                                    try {
                                        // Success shows the saved toast and goes back to the list;
                                        // an exception while doing so is reported through
                                        // Utils.errorShows instead of being thrown.
                                        clearForm();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
                            }
                        });

                    } else {
                        //Send the new estimated material usage
                        MivirioClient.getInstance().sendMaintOrderEstMaterialsUsage(maintOrderEstMaterialsUsage, new MivirioCallbacksClass<MaintOrderEstMaterialsUsage>() {
                            @Override
                            public void onResponse(MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage) {
                                Utils.dialogDismiss(dialog);
                                if (maintOrderEstMaterialsUsage == null || maintOrderEstMaterialsUsage.getId() == 0 || (maintOrderEstMaterialsUsage.getMetaErrors() != null && !maintOrderEstMaterialsUsage.getMetaErrors().equals(""))) {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), maintOrderEstMaterialsUsage != null ? maintOrderEstMaterialsUsage.getMetaErrors() : context.getString(R.string.wert_error_save), context.getString(R.string.wert_ok), null);
                                } else {
                                    try {
                                        clearForm();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
                            }
                        });
                    }
                } else Utils.dialogDismiss(dialog);
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_est_materials_usages", context));
            }
        });
    }

    /**
     * Called only after a successful send; it leaves the form by swapping back to the list
     * fragment.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    private void clearTextView(int id) {
        View v = view.findViewById(id);
        v.setVisibility(View.GONE);
        // The switch looks at the id captured when the listener was made, not at the clicked view.
        v.setOnClickListener(view -> {
            switch (id) {
                // Clearing the warehouse also clears the material, but keeps the activity.
                case R.id.clear_warehouses:
                    clearAutocompleteWarehouse();
                    clearAutocompleteMaterial();
                    break;

                // Because the case falls through, clearing the material also clears the activity.
                case R.id.clear_material:
                    clearAutocompleteMaterial();
                    //break intencional nao colocado
                case R.id.clear_maint_order_activity:
                    clearAutocompleteMaintOrderActivity();
                    break;
            }
        });
    }

    public void clearAutocompleteWarehouse() {
        txtWarehouse.setText("");
        warehouseSelected = null;
        Utils.goneClearTextView(view, R.id.clear_warehouses);
    }

    public void clearAutocompleteMaterial() {
        txtMaterial.setText("");
        materialSelected = null;
        Utils.goneClearTextView(view, R.id.clear_material);
    }

    public void clearAutocompleteMaintOrderActivity() {
        txtMaintOrderActivity.setText("");
        maintOrderActivitySelected = null;
        Utils.goneClearTextView(view, R.id.clear_maint_order_activity);
    }

    public void onSaveRecord() {
        // Stamped before sending so the save button's 2000 ms guard counts from this accepted
        // save.
        mLastClickTime = SystemClock.elapsedRealtime();
        // With no order set, nothing is copied and nothing is sent.
        if (_maintOrder != null) {
            if (_maintOrder.getId() != null) {
                maintOrderEstMaterialsUsage.setMaintOrderId(_maintOrder.getId());
            }
            maintOrderEstMaterialsUsage.setWarehouse(warehouseSelected);
            // Both the object and its id are set from the same selection; a null selection gives a
            // null id.
            maintOrderEstMaterialsUsage.setWarehouseId(warehouseSelected != null ? warehouseSelected.getId() : null);
            maintOrderEstMaterialsUsage.setMaterial(materialSelected);
            if (materialSelected != null) {
                maintOrderEstMaterialsUsage.setMaterialId(materialSelected.getId());
            }
            maintOrderEstMaterialsUsage.setMaintOrderActivity(maintOrderActivitySelected);
            maintOrderEstMaterialsUsage.setMaintOrderActivityId(maintOrderActivitySelected != null ? maintOrderActivitySelected.getId() : null);
            // Same comma-to-dot conversion as for the used amount; the quantity has already been
            // checked as a valid float.
            maintOrderEstMaterialsUsage.setQuantity(Float.parseFloat(editQuantity.getText().toString().replace(",", ".")));

            // When unchecked the flag is set to null rather than false.
            if (checkboxCreateMaterialReservation != null && checkboxCreateMaterialReservation.isChecked()) {
                maintOrderEstMaterialsUsage.setCreateMaterialReservation(true);
            } else {
                maintOrderEstMaterialsUsage.setCreateMaterialReservation(null);
            }
            // Hands over to checkOnlineMode, which adds the update fields and starts the send.
            checkOnlineMode();
        }
    }

    public void onCancelRecord() {
        try {
            //Go back to the estimated material usage list
            TabMaintOrderEstMaterialUsageFragment fragment = new TabMaintOrderEstMaterialUsageFragment();
            fragment.setMaintOrder(_maintOrder);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // replace removes this form from the container, and it is not added to the back stack.
            fragmentTransaction.replace(R.id.fragment_frame_layout_maint_order_est_material_usage, fragment, "TabMaintOrderEstMaterialUsageFragment").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Returns the fields that must not be empty; EditText is a TextView, so the quantity edit fits
     * in the same list.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<TextView>();
        textViews.add(0, txtMaterial);
        textViews.add(1, editQuantity);
        return textViews;
    }

    /**
     * Every check runs without returning early, so all failing fields show an error at once.
     * Because each failing check calls requestFocus, focus ends on the last failing field in the
     * order warehouse, material, quantity, used, activity.
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> textViews = instantiateTextView();
        boolean presence = true;

        // Each field's old error is removed first, so a corrected field loses its mark; an empty
        // text matches the empty pattern and fails.
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView v = textViews.get(i);
            v.setError(null);
            if (v.getText().toString().matches("")) {
                v.setError(getString(R.string.wert_required_field));
                presence = false;
            }
        }

        // The warehouse is checked through the selected object, not the text, since the text view
        // is filled only by the picker.
        if (MANDATORY_WAREHOUSE_ON_EST_MATERIALS) {
            if (warehouseSelected == null) {
                txtWarehouse.setError(getString(R.string.wert_required_field));
                txtWarehouse.requestFocus();
                presence = false;
            }
        }
        // The material must be chosen from the picker or a scan; typed text alone does not count.
        if (materialSelected == null) {
            txtMaterial.setError(getString(R.string.wert_required_field));
            txtMaterial.requestFocus();
            presence = false;
        }

        // The error the loop may have set on the quantity is removed here and decided again by the
        // two checks below.
        editQuantity.setError(null);
        if (editQuantity.getText().toString().isEmpty()) {
            editQuantity.setError(getString(R.string.wert_required_field));
            editQuantity.requestFocus();
            presence = false;
        }
        // A non-empty but unparsable quantity replaces the required message with the float-format
        // message.
        if (!Utils.isValidFloat(editQuantity.getText().toString().trim())) {
            editQuantity.setError(getString(R.string.wert_msg_wrong_format_float));
            editQuantity.requestFocus();
            presence = false;
        }

        editUsed.setError(null);
        // The used amount is required and must be a float only in update mode; for a new record
        // editUsed is ignored.
        if (_isUpdateRecord && editUsed.getText().toString().isEmpty()) {
            editUsed.setError(getString(R.string.wert_required_field));
            editUsed.requestFocus();
            presence = false;
        }
        if (_isUpdateRecord && !Utils.isValidFloat(editUsed.getText().toString().trim())) {
            editUsed.setError(getString(R.string.wert_msg_wrong_format_float));
            editUsed.requestFocus();
            presence = false;
        }

        // Checked only when the area setting makes the activity mandatory.
        if (MAINT_ORDER_EST_MATERIAL_MANDATORY_ACTIVITY) {
            if (maintOrderActivitySelected == null) {
                txtMaintOrderActivity.setError(getString(R.string.wert_required_field));
                txtMaintOrderActivity.requestFocus();
                presence = false;
            }
        }
        // True only when no check above failed.
        return presence;
    }

    /**
     * In update mode material, warehouse, activity and quantity are locked, so only the used
     * amount can change; otherwise they stay editable.
     */
    public void fillAutomaticTextRecyclerView() {
        if (_isUpdateRecord) {
            txtMaterial.setEnabled(false);
            txtWarehouse.setEnabled(false);
            txtMaintOrderActivity.setEnabled(false);
            editQuantity.setEnabled(false);
        } else {
            txtMaterial.setEnabled(true);
            txtWarehouse.setEnabled(true);
            txtMaintOrderActivity.setEnabled(true);
            editQuantity.setEnabled(true);
        }
        // Clear buttons are shown only when editing is allowed, since the fields are locked in
        // update mode.
        if (materialSelected != null) {
            txtMaterial.setText(materialSelected.toString());
            if (!_isUpdateRecord)
                Utils.visibleClearTextView(view, R.id.clear_material);
        }

        // With a material chosen and no warehouse yet, the warehouses are listed with the current
        // filter, which includes the material. If exactly one comes back it is selected, so a
        // material held in one warehouse fills the warehouse by itself; with zero or several, the
        // field stays empty.
        if (materialSelected != null && warehouseSelected == null) {
            List<Warehouse> warehouse = RecyclerViewDao.getAllWarehouse(databaseHelper, 0, getFilterRecyclerView(), "");
            if (warehouse.size() == 1) {
                warehouseSelected = warehouse.get(0);
            }
        }
        if (warehouseSelected != null) {
            txtWarehouse.setText(warehouseSelected.toString());
            if (!_isUpdateRecord)
                Utils.visibleClearTextView(view, R.id.clear_warehouses);
        }
        if (maintOrderActivitySelected != null)
            txtMaintOrderActivity.setText(maintOrderActivitySelected.toString());
    }

    private void transactionRecyclerView(Fragment recyclerFragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add keeps this form under the picker, and addToBackStack lets back return to it with its
        // state.
        fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_est_material_usage, recyclerFragment, tag).addToBackStack(tag).commit();
    }

    /**
     * A new filter is built on each call, so each picker sees the warehouse, material and order
     * selected at that moment.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setWarehouse(warehouseSelected);
        filterRecyclerView.setMaterial(materialSelected);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        txtWarehouse.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewWarehouse listViewWarehouse = new ListViewWarehouse();
            listViewWarehouse.setFilterRecyclerView(getFilterRecyclerView());
            // The picker returns its choice to this fragment's onActivityResult with this request
            // code.
            listViewWarehouse.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE);
            transactionRecyclerView(listViewWarehouse, ListViewWarehouse.getTAG());
        });

        txtMaterial.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // The asset group comes from the order held by MaintOrderFragment; -1 is sent when
            // that order or its asset group is missing.
            int assetGroupId = MaintOrderFragment.getMaintOrder() != null && MaintOrderFragment.getMaintOrder().getAssetGroupId() != null ? MaintOrderFragment.getMaintOrder().getAssetGroupId() : -1;
            Bundle bundle = new Bundle();
            bundle.putInt("asset_group_id", assetGroupId);
            ListViewMaterial listViewMaterial = new ListViewMaterial();
            listViewMaterial.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaterial.setArguments(bundle);
            listViewMaterial.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL);
            transactionRecyclerView(listViewMaterial, ListViewMaterial.getTAG());
        });

        txtMaintOrderActivity.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewMaintOrderActivity listViewMaintOrderActivity = new ListViewMaintOrderActivity();
            listViewMaintOrderActivity.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaintOrderActivity.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY);
            transactionRecyclerView(listViewMaintOrderActivity, ListViewMaintOrderActivity.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);

        // Parsed first because the scanner's result also arrives here; it is null for request
        // codes that do not belong to the scanner.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Picker results are used only when the picker reports RESULT_OK and the intent carries
        // the matching id extra.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MATERIAL && intent.hasExtra("material_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MATERIAL_ID..." + intent.getExtras().getInt("material_id"));

                    // Online, the picker sends the whole object as JSON, which Gson turns back
                    // into a Material; offline, or without that extra, the row is loaded from the
                    // local database by id.
                    if (MivirioApplication.isOnline() && intent.hasExtra("material")) {
                        materialSelected = gson.fromJson(intent.getExtras().getString("material"), Material.class);
                    } else {
                        materialSelected = databaseHelper.getMaterialDao().queryForId(intent.getExtras().getInt("material_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> materialSelected..." + materialSelected.toString());
                    // Rebuilds the form so the new selection shows and the settings are read
                    // again; any exception in this branch is reported through Utils.errorShows.
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE && intent.hasExtra("warehouse_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE_ID..." + intent.getExtras().getInt("warehouse_id"));

                    if (MivirioApplication.isOnline() && intent.hasExtra("warehouse")) {
                        warehouseSelected = gson.fromJson(intent.getExtras().getString("warehouse"), Warehouse.class);
                    } else {
                        warehouseSelected = databaseHelper.getWarehouseDao().queryForId(intent.getExtras().getInt("warehouse_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> warehouseSelected..." + warehouseSelected.toString());
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MAINT_ORDER_ACTIVITY && intent.hasExtra("maint_order_activity_id")) {
                try {
                    MivirioLog.i(TAG, ">>>>>>>>>> MAINT_ORDER_DEFAULT_ACTIVITY_ID..." + intent.getExtras().getInt("maint_order_activity_id"));
                    if (MivirioApplication.isOnline() && intent.hasExtra("maint_order_activity")) {
                        maintOrderActivitySelected = gson.fromJson(intent.getExtras().getString("maint_order_activity"), MaintOrderActivity.class);
                    } else {
                        maintOrderActivitySelected = databaseHelper.getMaintOrderActivityDao().queryForId(intent.getExtras().getInt("maint_order_activity_id"));
                    }
                    MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + maintOrderActivitySelected.toString());
                    prepareFragment();
                } catch (Exception e) {
                    Utils.errorShows(e);
                }
            }
        }
        // A scan result with content is looked up as a material barcode; a cancelled scan gives
        // null content and is ignored.
        if (result != null) {
            if (result.getContents() != null) {
                getBarCode(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Online, the barcode is searched on the server; offline it is searched in the local database.
     */
    public void getBarCode(String result) {
        if (MivirioApplication.isOnline()) {
            getMaterial(result);
        } else {
            try {
                // No match or an exception both lead to the same no-data toast, and the current
                // material is kept.
                Material materialOnBarCode = MivirioDao.getMaterialByBarCode(databaseHelper, result, null);
                if (materialOnBarCode != null) {
                    materialSelected = materialOnBarCode;
                    fillAutomaticTextRecyclerView();
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void getMaterial(String result) {
        // An empty barcode is ignored before any dialog or request is started.
        if (result.isEmpty()) {
            return;
        }
        viewDialog.showDialog();
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        // Builds the client again before signing in, then searches inside the sign-in callback.
        MivirioClient.getInstance().createClient();
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    Map<String, String> queryMap = new HashMap<String, String>();
                    ArrayList listFilter = new ArrayList<>();
                    // One filter on the materials barcode column, with the scanned text as the
                    // value.
                    listFilter.add(MivirioClient.getFilter("materials.barcode", result));


                    queryMap.put("page", String.valueOf(1));
                    queryMap.put("filter", MivirioClient.getJSONArray(listFilter));
                    queryMap.put("lang", String.valueOf(Utils.getLocaleDevice()));
                    // Page 1 with a limit of 1, so at most the first matching material comes back.
                    queryMap.put("limit", String.valueOf(1));

                    MivirioClient.getInstance().getMaterial(queryMap, new MivirioCallbacksClass<GenericResponseGet<Material>>() {
                        @Override
                        public void onResponse(GenericResponseGet<Material> resource) {
                            // The first entry is used only when the list exists, is not empty and
                            // its first item is not null; otherwise a no-data toast is shown.
                            if (resource.getData() != null && resource.getData().size() > 0 && resource.getData().get(0) != null) {
                                materialSelected = resource.getData().get(0);
                                fillAutomaticTextRecyclerView();
                            } else {
                                Toast.makeText(getActivity(), context.getString(R.string.wert_no_data_for_material), Toast.LENGTH_LONG).show();
                            }
                            // The loading dialog is hidden on every path: found, not found, lookup
                            // failure, sign-in failure and unsuccessful sign-in.
                            viewDialog.hideDialog();
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            viewDialog.hideDialog();
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
                        }
                    });
                } else viewDialog.hideDialog();
            }

            @Override
            public void onFailure(HTTPResponse error) {
                viewDialog.hideDialog();
                Utils.alertErrors(context, Utils.getRetrofitError(error, "materials", context));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MivirioLog.i(TAG, ">>>>>>>>>>>>>>>>>>>>>>" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.barcode_new_material:
                MivirioLog.i(TAG, "BARCODE");
                // forFragment sends the scan result to this fragment's onActivityResult rather
                // than to the activity's.
                IntentIntegrator intentIntegrator = IntentIntegrator.forFragment(this);
                // Only one-dimensional barcode formats are accepted.
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                intentIntegrator.setPrompt(context.getString(R.string.wert_scan_barcode));
                intentIntegrator.setCameraId(0);
                intentIntegrator.setOrientationLocked(true);
                intentIntegrator.setBeepEnabled(true);
                // The scan runs in CaptureActivityLandscape with the orientation locked, camera 0
                // and a beep on a successful read.
                intentIntegrator.setCaptureActivity(CaptureActivityLandscape.class);
                intentIntegrator.initiateScan();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items added earlier by the host activity are removed, so only this fragment's menu with
        // the barcode item is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_new_material, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
