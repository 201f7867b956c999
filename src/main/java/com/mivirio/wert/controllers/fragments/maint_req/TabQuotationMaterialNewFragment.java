/*
 * Runs a form that adds one material line to the quotation held in QuotationFragment.quotation.
 * onCreateView inflates the layout, and prepareFragment binds the widgets. Each picker field opens
 * a list fragment that has this fragment as its target. The chosen item comes back to
 * onActivityResult as JSON and is stored in a selection field, and prepareFragment then runs again
 * to refresh the labels. A save click is throttled and validated. onSaveRecord then copies the
 * selections and numbers into the shared quotationMaterial object, and checkOnlineMode shows a
 * progress dialog while sendData signs in and posts the record. On success, clearForm swaps in
 * TabQuotationMaterial.
 */
package com.mivirio.wert.controllers.fragments.maint_req;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.QuotationMaterial;
import com.mivirio.wert.models.QuotationMaterialType;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewMaterial;
import com.mivirio.wert.views.recyclers.ListViewQuotationMaterialType;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;

import java.util.ArrayList;

/**
 * setFields, checkOnlineMode and sendData are the InterfaceMivirio overrides, and they run in that
 * order on a save: setFields wires the button, checkOnlineMode is called from onSaveRecord, and
 * sendData is called from checkOnlineMode.
 */
public class TabQuotationMaterialNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = "TabQuotationMaterialNewFragment";
    private View view;
    private SessionUser sessionUser;
    private Button btnNewRecordSave, btnNewRecordCancel;

    /**
     * Only onSaveRecord updates this, so a click that fails validation does not start the
     * two-second window. Starting at 0 lets the first click through unless the device has been up
     * for less than two seconds.
     */
    private long mLastClickTime = 0;
    Context context;
    String areaUsers;
    Gson gson = new Gson();
    /**
     * One instance is reused across attempts. A value set by an earlier failed save stays on it
     * until a later save overwrites it.
     */
    QuotationMaterial quotationMaterial = new QuotationMaterial();

    private EditText editQuantity, editUnitaryCost;
    private TextView txtWarehouse, txtMaterial, txtQuotationMaterialType;

    /**
     * Null means nothing has been picked. onActivityResult sets these, the clear icons reset them
     * to null, and validateFieldsPresence requires all three to be non-null.
     */
    private Warehouse warehouseSelected;
    private Material materialSelected;
    private QuotationMaterialType quotationMaterialTypeSelected;

    private ProgressDialog dialog;

    /**
     * This is static, so it is shared by every instance of this fragment, and each prepareFragment
     * call reassigns it.
     */
    static DatabaseHelper databaseHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab_new_quotation_material, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_quotation_material");
        // This must run after view is assigned, because setFields and clearTextView look up
        // widgets through that field.
        prepareFragment();
        return view;
    }

    /**
     * This also runs again after each pick in onActivityResult. The order matters: setFields
     * rebinds the listeners and clearTextView hides every clear icon, and then
     * fillAutomaticTextRecyclerView shows the icons again only for selections that are non-null.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        //region [SESSION_USER]
        sessionUser = UserDao.getSessionUser(databaseHelper);
        //endregion

        //region [USER_AREAS]
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));
        //endregion

        setFields(view);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(final View view) {
        editQuantity = (EditText) view.findViewById(R.id.edit_quantity);
        editUnitaryCost = (EditText) view.findViewById(R.id.edit_unitary_cost);

        txtWarehouse = (TextView) view.findViewById(R.id.txt_warehouse);
        // Each clear icon starts hidden and gets its click handler here;
        // fillAutomaticTextRecyclerView shows it once a value is picked.
        clearTextView(R.id.clear_warehouses);
        txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        clearTextView(R.id.clear_materials);
        txtQuotationMaterialType = (TextView) view.findViewById(R.id.txt_quotation_material_type);
        clearTextView(R.id.clear_quotation_material_types);

        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        MainActivity ac = (MainActivity) getActivity();
        ac.setBackgroundColorButton(view);

        //region [CANCELAR REGISTRO]
        btnNewRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });
        //endregion

        //region [SALVAR REGISTRO]
        btnNewRecordSave.setOnClickListener(v -> {
            // Preventing multiple clicks, using threshold of 2 secs
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            } else {
                Utils.hideKeyboardView(context, v);
                // Validating here marks the empty fields before any work starts; onSaveRecord
                // validates again after filling the model.
                if (validateFieldsPresence()) {
                    onSaveRecord();
                }
            }
        });
        //endregion
    }

    /**
     * The dialog is indeterminate and is closed by sendData on every outcome: a saved record, a
     * server error, a rejected sign-in, an HTTP failure and a thrown exception.
     */
    @Override
    public void checkOnlineMode() {
        dialog = new ProgressDialog(context);
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_sending_data), true);
        sendData();
    }

    /**
     * This does not reset the widgets itself; replacing this fragment with a new
     * TabQuotationMaterial removes the form.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * This has two steps: the session user is signed in first, and the quotation material is
     * posted only when that sign-in reports success.
     */
    @Override
    public void sendData() {
        try {
            MivirioClient.getInstance().setRequestLogin(sessionUser, false);
            MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
                @Override
                public void onResponse(Boolean success) {
                    if (success) {
                        MivirioClient.getInstance().sendQuotationMaterial(quotationMaterial, new MivirioCallbacksClass<QuotationMaterial>() {
                            @Override
                            public void onResponse(QuotationMaterial object) {
                                Utils.dialogDismiss(dialog);
                                // A save counts as successful only when the server returns an
                                // object with a positive id and an empty meta error string.
                                // Anything else shows that error string, or a generic error when
                                // there is none, in a dialog.
                                if (object != null && object.getId() > 0 && "".equals(object.getMetaErrors())) {
                                    clearForm();
                                } else {
                                    String message = (object != null && object.getMetaErrors() != null)
                                            ? object.getMetaErrors() : context.getString(R.string.wert_error);
                                    Utils.createDialog(context, context.getString(R.string.wert_error), message,
                                            context.getString(R.string.wert_ok), null);
                                }
                            }

                            @Override
                            public void onFailure(HTTPResponse error) {
                                Utils.dialogDismiss(dialog);
                                // The "quotation_materials" key is passed with the HTTP error to
                                // Utils.getRetrofitError, which builds the text that alertErrors
                                // shows.
                                Utils.alertErrors(context, Utils.getRetrofitError(error, "quotation_materials",context));
                            }
                        });
                    } else {
                        // When sign-in returns false, the dialog is closed with no message, and
                        // the record is not sent.
                        Utils.dialogDismiss(dialog);
                    }
                }

                @Override
                public void onFailure(HTTPResponse error) {
                    Utils.dialogDismiss(dialog);
                    Utils.alertErrors(context, Utils.getRetrofitError(error, "quotation_materials",context));
                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while the requests are being started, not failures
            // reported later through the callbacks.
            Utils.dialogDismiss(dialog);
            Utils.errorShows(e);
        }
    }

    /**
     * The id is compared inside the listener to choose which selection to reset; an id other than
     * the three known ones gets a listener that does nothing.
     */
    private void clearTextView(int idClearTextView) {
        View txtClear = view.findViewById(idClearTextView);
        txtClear.setVisibility(View.GONE);
        txtClear.setOnClickListener(v -> {
            if (idClearTextView == R.id.clear_warehouses) {
                clearAutocompleteWarehouse();
            } else if (idClearTextView == R.id.clear_materials) {
                clearAutocompleteMaterial();
            } else if (idClearTextView == R.id.clear_quotation_material_types) {
                clearAutocompleteQuotationMaterialType();
            }
        });
    }

    /**
     * Each clear method empties the label, nulls the selection and hides its icon, so the next
     * validation flags that field as required.
     */
    public void clearAutocompleteWarehouse() {
        txtWarehouse.setText("");
        warehouseSelected = null;
        Utils.goneClearTextView(view, R.id.clear_warehouses);
    }

    public void clearAutocompleteMaterial() {
        txtMaterial.setText("");
        materialSelected = null;
        Utils.goneClearTextView(view, R.id.clear_materials);
    }

    public void clearAutocompleteQuotationMaterialType() {
        txtQuotationMaterialType.setText("");
        quotationMaterialTypeSelected = null;
        Utils.goneClearTextView(view, R.id.clear_quotation_material_types);
    }

    /**
     * The timestamp is set before the connectivity check, so even an offline attempt starts the
     * two-second window. If QuotationFragment.quotation is null, the method ends silently with no
     * dialog and no request.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();
        if (!Utils.isConnected(context)) {
            Utils.msgInternetChecks(context);
        } else {
            //region [QUOTATION MATERIAL]
            if (QuotationFragment.quotation != null) {
                quotationMaterial.setQuotation(QuotationFragment.quotation);
                quotationMaterial.setQuotationId(QuotationFragment.quotation.getId());

                // A null selection is skipped here, which leaves any earlier value on
                // quotationMaterial, but the validation below rejects the save in that case.
                if (warehouseSelected != null) {
                    quotationMaterial.setWarehouse(warehouseSelected);
                    quotationMaterial.setWarehouseId(warehouseSelected.getId());
                }

                if (materialSelected != null) {
                    quotationMaterial.setMaterial(materialSelected);
                    quotationMaterial.setMaterialId(materialSelected.getId());
                }

                if (quotationMaterialTypeSelected != null) {
                    quotationMaterial.setQuotationMaterialType(quotationMaterialTypeSelected);
                    quotationMaterial.setQuotationMaterialTypeId(quotationMaterialTypeSelected.getId());
                }

                try {
                    if (!editQuantity.getText().toString().isEmpty()) {
                        // Float.parseFloat accepts "2.5", which becomes 2.5f. Input such as "1,5"
                        // throws NumberFormatException, which shows the generic error dialog and
                        // stops the save before anything is sent.
                        quotationMaterial.setQuantity(Float.parseFloat(editQuantity.getText().toString()));
                    }

                    if (!editUnitaryCost.getText().toString().isEmpty()) {
                        quotationMaterial.setUnitaryCost(Float.parseFloat(editUnitaryCost.getText().toString()));
                    }
                } catch (NumberFormatException e) {
                    Utils.errorShows(e);
                    Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_error_generic_msg), getString(R.string.wert_ok), null);
                    return;
                }

                // An empty quantity or cost skipped the parse above; this check then marks that
                // field and blocks the send.
                if (validateFieldsPresence()) {
                    checkOnlineMode();
                }
            }
            //endregion
        }
    }

    /**
     * This replaces whatever fills the quotation material frame with a new TabQuotationMaterial,
     * without adding a back stack entry. It serves both the cancel button and the exit after a
     * successful save.
     */
    public void onCancelRecord() {
        try {
            Fragment tabQuotationMaterial = new TabQuotationMaterial();
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_frame_layout_quotation_material, tabQuotationMaterial, "TabQuotationMaterial").commit();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The list holds the two EditText widgets, which are TextView subclasses, in a fixed order:
     * quantity at index 0 and unitary cost at index 1.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> allTextView = new ArrayList<>();
        allTextView.add(0, editQuantity);
        allTextView.add(1, editUnitaryCost);

        return allTextView;
    }

    /**
     * Old errors on the two number fields are cleared first, so only fields that are still empty
     * get marked. matches("") is true only for an empty string, so input made only of spaces
     * passes.
     */
    private boolean validateFieldsPresence() {
        ArrayList<TextView> allTextView = instantiateTextView();
        boolean check = true;
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView textInstanceView = allTextView.get(i);
            textInstanceView.setError(null);
            if (textInstanceView.getText().toString().matches("")) {
                textInstanceView.setError(getString(R.string.wert_required_field));
                check = false;
            }
        }

        //region [SPINNERS]
        if (warehouseSelected == null) {
            txtWarehouse.setError(getString(R.string.wert_required_field));
            txtWarehouse.requestFocus();
            check = false;
        }
        if (materialSelected == null) {
            txtMaterial.setError(getString(R.string.wert_required_field));
            txtMaterial.requestFocus();
            check = false;
        }
        if (quotationMaterialTypeSelected == null) {
            txtQuotationMaterialType.setError(getString(R.string.wert_required_field));
            txtQuotationMaterialType.requestFocus();
            check = false;
        }
        //endregion
        return check;
    }

    /**
     * This shows each non-null selection through its toString and makes that clear icon visible; a
     * null selection leaves its label as it is.
     */
    public void fillAutomaticTextRecyclerView() {
        if (warehouseSelected != null) {
            txtWarehouse.setText(warehouseSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_warehouses);
        }
        if (materialSelected != null) {
            txtMaterial.setText(materialSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_materials);
        }

        if (quotationMaterialTypeSelected != null) {
            txtQuotationMaterialType.setText(quotationMaterialTypeSelected.toString());
            Utils.visibleClearTextView(view, R.id.clear_quotation_material_types);
        }
    }

    /**
     * The picker is added on top of this form in the same container and pushed onto the back
     * stack, so leaving the picker brings the form back. This uses the fragment's own manager,
     * while onCancelRecord uses the activity's.
     */
    private void transactionRecyclerView(Fragment newFragment, String Tag) {
        getFragmentManager().beginTransaction().add(R.id.fragment_frame_layout_quotation_material,
                newFragment, Tag).addToBackStack(Tag).commit();
    }

    /**
     * Every picker gets a new filter carrying the session user and the area string; the
     * maintenance request is added only when MaintReqFragment holds one.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);

        if (MaintReqFragment.getMaintReq() != null) {
            filterRecyclerView.setMaintReq(MaintReqFragment.getMaintReq());
        }

        return filterRecyclerView;
    }

    /**
     * Each picker opens with forceOnline set and this fragment as its target. The request code
     * given here is what onActivityResult uses to decide which selection to fill.
     */
    private void prepareRecyclerView() {
        //region [RECYCLER VIEW WAREHOUSE]
        txtWarehouse.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            //region [INSTANCE LIST VIEW WAREHOUSE]
            ListViewWarehouse listViewWarehouse = new ListViewWarehouse();
            listViewWarehouse.setFilterRecyclerView(getFilterRecyclerView());
            listViewWarehouse.setForceOnline(true);
            listViewWarehouse.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE); // DEVE SER O MESMO CODE EM onActivityResult()
            transactionRecyclerView(listViewWarehouse, ListViewWarehouse.getTAG());
            //endregion
        });
        //endregion

        //region [RECYCLER VIEW MATERIAL]
        txtMaterial.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);

            //region [INSTANCE LIST VIEW MATERIAL]
            int assetGroup = -1;
            if (MaintReqFragment.getMaintReq() != null) {
                assetGroup = MaintReqFragment.getMaintReq().getAssetGroupId();
            }

            Bundle args = new Bundle();
            args.putInt("asset_group_id", assetGroup);

            ListViewMaterial listViewMaterial = new ListViewMaterial();
            listViewMaterial.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaterial.setArguments(args);
            listViewMaterial.setForceOnline(true);
            listViewMaterial.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL); // DEVE SER O MESMO CODE EM onActivityResult()
            transactionRecyclerView(listViewMaterial, ListViewMaterial.getTAG());
            //endregion
        });
        //endregion

        //region [RECYCLER VIEW QUOTATION MATERIAL TYPE]
        txtQuotationMaterialType.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            //region [INSTANCE LIST VIEW QUOTATION MATERIAL TYPE]
            ListViewQuotationMaterialType listViewQuotationMaterialType = new ListViewQuotationMaterialType();
            listViewQuotationMaterialType.setFilterRecyclerView(getFilterRecyclerView());
            listViewQuotationMaterialType.setForceOnline(true);
            listViewQuotationMaterialType.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_QUOTATION_MATERIAL_TYPE); // DEVE SER O MESMO CODE EM onActivityResult()
            transactionRecyclerView(listViewQuotationMaterialType, ListViewQuotationMaterialType.getTAG());
            //endregion
        });
        //endregion
    }

    //region [ON ACTIVITY RESULT]
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

        if (resultCode == Activity.RESULT_OK) {

            //region [RECYCLER VIEW WAREHOUSE]
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE) {
                if (data.hasExtra("warehouse_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSE_ID..." + data.getExtras().getInt("warehouse_id"));
                        if (data.hasExtra("warehouse")) {
                            warehouseSelected = gson.fromJson(data.getExtras().getString("warehouse"), Warehouse.class);
                        }
                        // If no warehouse was ever selected, this toString call throws
                        // NullPointerException; the catch shows it, and prepareFragment does not
                        // run.
                        MivirioLog.i(TAG, ">>>>>>>>>> warehouseSelected..." + warehouseSelected.toString());
                        // Running prepareFragment again puts the new selection into the label and
                        // shows its clear icon.
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            //endregion

            //region [RECYCLER VIEW MATERIAL]
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_MATERIAL) {
                if (data.hasExtra("material_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> MATERIAL_ID..." + data.getExtras().getInt("material_id"));
                        if (data.hasExtra("material")) {
                            materialSelected = gson.fromJson(data.getExtras().getString("material"), Material.class);
                        }
                        // As with the warehouse branch, a missing material extra with no earlier
                        // selection fails here and skips the refresh.
                        MivirioLog.i(TAG, ">>>>>>>>>> materialSelected..." + materialSelected.toString());
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            //endregion

            //region [RECYCLER VIEW QUOTATION MATERIAL TYPE]
            if (requestCode == TablesFieldsNames.RECYCLER_VIEW_QUOTATION_MATERIAL_TYPE) {
                if (data.hasExtra("quotation_material_type_id")) {
                    try {
                        MivirioLog.i(TAG, ">>>>>>>>>> QUOTATION_MATERIAL_TYPE_ID..." + data.getExtras().getInt("quotation_material_type_id"));
                        if (data.hasExtra("quotation_material_type")) {
                            quotationMaterialTypeSelected = gson.fromJson(data.getExtras().getString("quotation_material_type"), QuotationMaterialType.class);
                        }
                        MivirioLog.i(TAG, ">>>>>>>>>> quotationMaterialTypeSelected..." + quotationMaterialTypeSelected.toString());
                        // This refreshes all three labels, not only the type label, because
                        // fillAutomaticTextRecyclerView rewrites every non-null selection.
                        prepareFragment();
                    } catch (Exception e) {
                        Utils.errorShows(e);
                    }
                }
            }
            //endregion
        }
    }
    //endregion
}
