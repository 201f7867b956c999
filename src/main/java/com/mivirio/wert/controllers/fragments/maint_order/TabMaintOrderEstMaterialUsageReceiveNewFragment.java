/*
 * Records a quantity of material received against an estimated material usage line of a
 * maintenance order, and posts it to the server. The caller sets the order and the usage line
 * before the view is created. setFields then fills in the warehouse, material, supplier, unit
 * cost, and the requested and received quantities from the usage line. Tapping the warehouse or
 * supplier field opens a picker fragment; its choice comes back through onActivityResult and is
 * shown by fillAutomaticTextRecyclerView. Saving builds a GeneralReqMaterialsReceived and checks
 * the required fields, and that the new quantity plus the quantity already received stays within
 * the quantity requested; it then signs in and sends the record. Both a successful send and cancel
 * replace this form with a fresh list fragment for the same order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.mivirio.wert.models.GeneralReqMaterialsReceived;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderEstMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Supplier;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;
import com.mivirio.wert.views.recyclers.RecyclerViewSupplier;
import com.mivirio.wert.views.recyclers.online.RecyclerViewWarehouseOnline;

import java.util.ArrayList;

public class TabMaintOrderEstMaterialUsageReceiveNewFragment extends Fragment {

    public static final String TAG = "TabMaintOrderEstMaterialUsageReceiveNewFragment";

    /**
     * Static, so one helper is shared by all instances. It is set again from the current activity
     * in prepareFragment and read by instantiateTextView for the mandatory-supplier setting.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    private View view;
    String areaUsers;
    /**
     * Current selections. They are set from the usage line in setFields or from picker results in
     * onActivityResult, emptied by the clear buttons, and read when the record is built.
     */
    private Warehouse warehouseSelect = null;
    private Material materialSelect = null;
    private Supplier supplierSelect = null;
    private ProgressDialog dialog;
    private EditText editValue, editQuantity, editQuantityRequested, editQuantityReceived;
    private TextView txtMaterial, txtSupplier, txtWarehouse;
    private Button btnNewRecordCancel, btnNewRecordSave;
    SessionUser userLogged;
    private FilterRecyclerView _filterRecyclerView = new FilterRecyclerView();
    private MaintOrder _maintOrder;
    private MaintOrderEstMaterialsUsage _maintOrderEstMaterialsUsage;
    /**
     * Elapsed-realtime stamp of the last save attempt, which the save button uses to ignore taps
     * within 2000 ms of it.
     */
    private long mLastClickTime = 0;

    public void setFilterRecyclerView(FilterRecyclerView frv) {
        this._filterRecyclerView = frv;
    }

    /**
     * Resets warehouse and material so that picks made for another order do not carry over; the
     * supplier selection is kept.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        this._maintOrder = maintOrder;
        warehouseSelect = null;
        materialSelect = null;
    }

    /**
     * The usage line fills in the form and supplies the general requisition id in onSaveRecord;
     * without it onSaveRecord shows the generic error instead of sending.
     */
    public void setMaintOrderEstMaterialsUsage(MaintOrderEstMaterialsUsage maintOrderEstMaterialsUsage) {
        this._maintOrderEstMaterialsUsage = maintOrderEstMaterialsUsage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_receive_maint_order_est_material_usage, container, false);
        prepareFragment();
        return view;
    }

    /**
     * Context and helper must be set before setFields, which reads the session user and area
     * through the helper. The selections are then written into the text views.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        setFields(view);
        fillAutomaticTextRecyclerView();
    }

    private void setFields(View view) {
        txtWarehouse = (TextView) view.findViewById(R.id.txt_warehouse);
        // A warehouse on the usage line is fixed: the field is disabled and its clear button
        // hidden. Otherwise the clear button is wired and stays hidden until a warehouse is
        // picked.
        if (_maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getWarehouse() != null) {
            warehouseSelect = _maintOrderEstMaterialsUsage.getWarehouse();
            txtWarehouse.setText(warehouseSelect.toString());
            txtWarehouse.setEnabled(false);
            Utils.goneClearTextView(view, R.id.clear_warehouses);
        } else {
            clearTextView(R.id.clear_warehouses);
        }
        txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        editValue = (EditText) view.findViewById(R.id.edit_value);

        // This form has no material picker, so the material is set only here. The unit cost is
        // filled in only when the line has one.
        if (_maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getMaterial() != null) {
            materialSelect = _maintOrderEstMaterialsUsage.getMaterial();
            if (_maintOrderEstMaterialsUsage.getUnitaryCost() != null)
                editValue.setText(_maintOrderEstMaterialsUsage.getUnitaryCost());

            txtMaterial.setText(materialSelect.toString());
        }
        txtSupplier = (TextView) view.findViewById(R.id.txt_supplier);
        if (_maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getSupplier() != null) {
            txtSupplier.setText(_maintOrderEstMaterialsUsage.getSupplier().toString());
            supplierSelect = _maintOrderEstMaterialsUsage.getSupplier();
        }

        // The supplier clear button is always wired and hidden here; validateClearButton shows it
        // once a supplier is selected.
        clearTextView(R.id.clear_supplier);
        editQuantity = (EditText) view.findViewById(R.id.edit_quantity);
        editQuantityReceived = (EditText) view.findViewById(R.id.edit_quantity_received);
        editQuantityRequested = (EditText) view.findViewById(R.id.edit_quantity_requested);
        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        userLogged = UserDao.getSessionUser(DatabaseHelper.getHelper(context));
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        prepareRecyclerView();

        ((MainActivity) getActivity()).setBackgroundColorButton(view);
        // The requested and already-received quantities are only displayed; validateFieldsValues
        // parses them to limit the new quantity.
        if (_maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getQuantity() != null) {
            editQuantityRequested.setText(String.valueOf(_maintOrderEstMaterialsUsage.getQuantity()));
        }

        if (_maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getMaterialUsed() != null) {
            editQuantityReceived.setText(String.valueOf(_maintOrderEstMaterialsUsage.getMaterialUsed()));
        }


        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });
        btnNewRecordSave.setOnClickListener(v -> {
            // Example: a save at elapsed 10,000 ms sets mLastClickTime. A tap at 11,500 ms gives
            // 1,500 < 2000 and is ignored, while a tap at 12,100 ms goes through. The stamp is set
            // in onSaveRecord, so taps that fail the presence check do not start the window.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: N\u00c3O EXECUTAR");
                return;
            }
            Utils.hideKeyboardView(context, v);
            if (validateFieldsPresence()) {
                onSaveRecord();
            }
        });
    }

    private void prepareRecyclerView() {
        // The warehouse picker is limited to the current material, and request code 27 must match
        // the check in onActivityResult.
        txtWarehouse.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Fragment recyclerView = new RecyclerViewWarehouseOnline();
            ((RecyclerViewWarehouseOnline) recyclerView).setMaterial(materialSelect);
            // setTargetFragment lets the picker send its choice back to this fragment's
            // onActivityResult.
            recyclerView.setTargetFragment(this, 27);
            transactionRecyclerView(recyclerView, ListViewWarehouse.getTAG());
        });

        txtSupplier.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            Fragment recyclerView = new RecyclerViewSupplier();
            ((RecyclerViewSupplier) recyclerView).setFilterRecyclerView(getFilterRecyclerView());
            recyclerView.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_SUPPLIER);
            transactionRecyclerView(recyclerView, RecyclerViewSupplier.getTAG());
        });
    }

    /**
     * Built fresh on each supplier tap, so the picker filters by the current user, area, warehouse
     * and material selections.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(userLogged);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setWarehouse(warehouseSelect);
        filterRecyclerView.setMaterial(materialSelect);
        return  filterRecyclerView;
    }
    
    private void transactionRecyclerView(Fragment fragment, String tag) {
        // Pickers are added on top of this form rather than replacing it, and pushed on the back
        // stack. Going back removes the picker and leaves the form with its entered values.
        getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_maint_order_est_material_usage, fragment, tag).addToBackStack(tag).commit();
    }

    public void onSaveRecord() {
        // Stamped before the connectivity check, so even an offline attempt starts the 2000 ms tap
        // guard.
        mLastClickTime = SystemClock.elapsedRealtime();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
            return;
        }
        GeneralReqMaterialsReceived generalReqMaterialsReceived = new GeneralReqMaterialsReceived();
        // A parse failure is shown and stops the save, so an incomplete record is never sent.
        try {
            // Order, warehouse and supplier are optional here. The usage line, unit cost, material
            // and quantity are required; a null or non-numeric one among them throws into the
            // catch below.
            if (_maintOrder != null) generalReqMaterialsReceived.setMaintOrderId(_maintOrder.getId());
            if (warehouseSelect != null) {
                generalReqMaterialsReceived.setWarehouse(warehouseSelect);
                generalReqMaterialsReceived.setWarehouseId(warehouseSelect.getId());
            }
            if (supplierSelect != null) {
                generalReqMaterialsReceived.setSupplier(supplierSelect);
                generalReqMaterialsReceived.setSupplierId(supplierSelect.getId());
            }
            generalReqMaterialsReceived.setGeneralReqId(_maintOrderEstMaterialsUsage.getGeneralReqId());
            generalReqMaterialsReceived.setUnitaryCost(Float.parseFloat(editValue.getText().toString()));
            generalReqMaterialsReceived.setMaterialId(materialSelect.getId());
            generalReqMaterialsReceived.setQuantity(Float.parseFloat(editQuantity.getText().toString()));
        } catch (Exception e) {
            Utils.errorShows(e);
            Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_error_generic_msg), getString(R.string.wert_ok), null);
            return;
        }

        // The server call starts only when the required fields are filled and the quantity limit
        // holds. Otherwise the validators have already marked fields or shown a dialog, and no
        // progress dialog opens.
        if (validateFieldsPresence() && validateFieldsValues()) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData(generalReqMaterialsReceived);
        }
    }

    public void sendData(GeneralReqMaterialsReceived generalReqMaterialsReceived) {
        // Signs in again with the session user before each send; the record is posted only after
        // sign-in reports success.
        MivirioClient.getInstance().setRequestLogin(userLogged, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendGeneralReqMaterialsReceived(generalReqMaterialsReceived, new MivirioCallbacksClass<GeneralReqMaterialsReceived>() {
                        @Override
                        public void onResponse(GeneralReqMaterialsReceived generalReqMaterialReceivedDB) {
                            // Every response and failure branch dismisses the progress dialog
                            // first, so it does not stay up after the reply.
                            Utils.dialogDismiss(dialog);
                            // Success needs a returned record with an id and empty or missing
                            // metaErrors; the form then closes back to the list. A record with an
                            // id but with metaErrors shows those errors and keeps the form open.
                            if (generalReqMaterialReceivedDB != null && generalReqMaterialReceivedDB.getId() != null) {
                                if (generalReqMaterialReceivedDB.getMetaErrors() == null || generalReqMaterialReceivedDB.getMetaErrors().equals("")) {
                                    try {
                                        // Atualiza FrontEnd
                                        onCancelRecord();
                                    } catch (Exception e) {
                                        Utils.errorShows(e);
                                    }
                                } else {
                                    Utils.createDialog(context, context.getString(R.string.wert_error), generalReqMaterialReceivedDB.getMetaErrors(), context.getString(R.string.wert_ok), null);
                                }
                            } else {
                                // Without an id, the server's metaErrors are shown if an object
                                // came back, or the generic message if the body was null.
                                String message = generalReqMaterialReceivedDB != null
                                        ? generalReqMaterialReceivedDB.getMetaErrors()
                                        : context.getString(R.string.wert_error_generic_msg);
                                Utils.createDialog(context, context.getString(R.string.wert_error), message, context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));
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
                Utils.alertErrors(context, Utils.getRetrofitError(error, "general_req_materials", context));
            }
        });
    }

    public void onCancelRecord() {
        try {
            // A new list fragment for the same order replaces the container, which removes this
            // form; the replacement is not pushed on the back stack.
            TabMaintOrderEstMaterialUsageFragment tabMaintOrderEstMaterialUsageFragment = new TabMaintOrderEstMaterialUsageFragment();
            tabMaintOrderEstMaterialUsageFragment.setMaintOrder(_maintOrder);

            getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame_layout_maint_order_est_material_usage, tabMaintOrderEstMaterialUsageFragment, "TabMaintOrderEstMaterialUsageFragment")
                    .commit();
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Returns the fields that must not be empty, in a fixed order: unit cost, warehouse, quantity,
     * and the supplier only when the MANDATORY_GENERAL_REQ_MATERIAL_SUPPLIER setting has value 1.
     * Material is not in the list.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> textViews = new ArrayList<>();
        textViews.add(0, editValue);
        textViews.add(1, txtWarehouse);
        textViews.add(2, editQuantity);

        Setting setting = MivirioDao.getSettingByKey(databaseHelper, Setting.MANDATORY_GENERAL_REQ_MATERIAL_SUPPLIER);
        // The setting value must parse as an integer. A missing setting, or any value other than
        // 1, leaves the supplier optional.
        if(null != setting && Integer.parseInt(setting.getSettingValue()) == 1){
            textViews.add(3, txtSupplier);
        }
        return textViews;
    }

    private boolean validateFieldsPresence() {
        ArrayList<TextView> fields = instantiateTextView();
        boolean ok = true;

        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView field = fields.get(i);
            // Each error marker is cleared first, so a field fixed since the last attempt loses
            // its old marker. Every empty field is marked, not only the first.
            field.setError(null);
            // matches("") is true only for an empty string, so a field holding spaces counts as
            // filled.
            if (field.getText().toString().matches("")) {
                field.setError(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.wert_required_field) + "</font>"));
                ok = false;
            }
        }
        return ok;
    }

    /**
     * The new quantity plus what was already received may not exceed the quantity requested.
     */
    private boolean validateFieldsValues() {
        String error = "";
        try {
            String quantidade = editQuantity.getText().toString();
            if (!TextUtils.isEmpty(quantidade)) {
                float informado = Float.parseFloat(quantidade);
                // If the requested or received box is empty or not numeric, parseFloat throws and
                // the catch adds the generic message, so the save is refused.
                float solicitado = Float.parseFloat(editQuantityRequested.getText().toString());
                float recebido = Float.parseFloat(editQuantityReceived.getText().toString());

                // Example: requested 10, received 6 and entered 5 gives 11 > 10, an error. Entered
                // 4 gives exactly 10, which passes because the test is strictly greater.
                if ((informado+recebido) > solicitado) {
                    error = error + context.getString(R.string.wert_est_material_quantity_exceeded);
                }
            }

        } catch (Exception e) {
            Utils.errorShows(e);
            error = error + context.getString(R.string.wert_error_generic_msg);
        }

        // All messages are gathered into one string and shown in a single dialog.
        if (error.isEmpty()) {
            return true;
        }
        Utils.createDialog(context, getString(R.string.wert_error_title), error, getString(R.string.wert_ok), null);
        return false;
    }

    /**
     * Called after the view is built and after each picker result. Writes the current selections
     * into the fields, then updates the clear buttons; errors are only logged.
     */
    public void fillAutomaticTextRecyclerView() {
        try {
            if (warehouseSelect != null) {
                txtWarehouse.setText(warehouseSelect.toString());
            }
            if (materialSelect != null) {
                txtMaterial.setText(materialSelect.toString());
            }
            if (supplierSelect != null) {
                txtSupplier.setText(supplierSelect.toString());
            }

            validateClearButton();
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Clears the selection as well as the text, so a warehouse must be picked again before a save
     * passes the presence check.
     */
    public void clearAutocompleteWarehouse(){
        txtWarehouse.setText("");
        warehouseSelect = null;
        Utils.goneClearTextView(view, R.id.clear_warehouses);
    }

    /**
     * After clearing, the record is sent without a supplier, which the presence check allows only
     * when the mandatory setting is not 1.
     */
    public void clearAutocompleteSupplier(){
        txtSupplier.setText("");
        supplierSelect = null;
        Utils.goneClearTextView(view, R.id.clear_supplier);
    }

    /**
     * One helper serves both clear buttons: it hides the button and routes its click by id to the
     * matching clear method. Any other id does nothing on click.
     */
    private void clearTextView(final int clearTextId) {
        View clearTextView = view.findViewById(clearTextId);

        clearTextView.setVisibility(View.GONE);
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (clearTextId) {
                    case R.id.clear_supplier:
                        clearAutocompleteSupplier();
                        break;
                    case R.id.clear_warehouses:
                        clearAutocompleteWarehouse();
                        break;
                }
            }
        });
    }

    private void validateClearButton() {
        // The warehouse clear button is shown only for a warehouse picked in this form. A
        // warehouse fixed by the usage line stays locked, and with no usage line the button stays
        // hidden.
        if (warehouseSelect != null && _maintOrderEstMaterialsUsage != null && _maintOrderEstMaterialsUsage.getWarehouse() == null) {
            Utils.visibleClearTextView(view, R.id.clear_warehouses);
        }
        if (supplierSelect != null) {
            Utils.visibleClearTextView(view, R.id.clear_supplier);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        // Results other than RESULT_OK leave the selections and fields unchanged.
        if (resultCode == Activity.RESULT_OK) {  // -1
            if (requestCode == 27) {
                // The "warehouse_id" extra holds the whole warehouse as JSON, which Gson turns
                // back into a Warehouse. If parsing throws, the earlier selection is kept.
                if(intent.hasExtra("warehouse_id")){
                    try {
                        warehouseSelect = new Gson().fromJson(intent.getExtras().getString("warehouse_id"), Warehouse.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE..." + intent.getExtras().getString("warehouse_id"));
                        MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE - warehouseSelect..." + warehouseSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }

            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_SUPPLIER) {
                // Presence is checked with "supplier_id", but the supplier object is read as JSON
                // from "suppliers", so both extras must be present for a pick to register.
                if(intent.hasExtra("supplier_id")){
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> SUPPLIER_ID..." + intent.getExtras().getInt("supplier_id"));
                        supplierSelect = new Gson().fromJson(intent.getExtras().getString("suppliers"), Supplier.class);
                        MivirioLog.i(TAG, ">>>>>>>>>> supplierSelected..." + supplierSelect.toString());
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            // Refreshes after either result so the picked name and its clear button are shown.
            fillAutomaticTextRecyclerView();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
