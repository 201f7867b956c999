/*
 * Provides a form for reserving a stock of a maintenance order's required material in a chosen
 * warehouse, then sends the updated material record to the server. The order and material record
 * are handed in through static setters before the view is built. onCreateView calls
 * prepareFragment, which binds the fields, wires the warehouse picker and shows any current pick.
 * Picking a warehouse opens a list fragment whose result comes back through onActivityResult,
 * which rebuilds the form. Saving validates the pick, copies the order and warehouse ids onto the
 * record, signs in, sends it, and on success returns RESULT_OK to the target fragment and pops the
 * back stack.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintOrderNecessaryMaterials;
import com.mivirio.wert.models.WarehousesMaterial;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewWarehousesMaterial;

import java.util.ArrayList;

/**
 * Implements the shared form contract: setFields, checkOnlineMode and sendData are the steps of
 * the save flow.
 */
public class TabMaintOrderMaterialReservationNew extends Fragment implements InterfaceMivirio {

    /**
     * Used as the log tag and as the analytics screen name.
     */
    protected final static String TAG = "TabMaintOrderMaterialReservationNew";

    /**
     * Static and reassigned on each prepareFragment; onActivityResult uses it for the offline
     * warehouse-material lookup.
     */
    static DatabaseHelper databaseHelper;
    Context context;
    Integer areaId;
    String areaUsers;
    SessionUser userLogged;

    private View view;
    private Button btnNewRecordCancel;
    private Button btnNewRecordSave;
    private TextView txtWarehouse;
    private TextView txtMaterial;
    private TextView txtQuantity;
    /**
     * These three are static, so they are shared by every instance; the last values set win.
     */
    private static MaintOrder _maintOrder;
    private static MaintOrderNecessaryMaterials _maintOrderNecessaryMaterials;
    private static SessionUser sessionUser;
    private ViewDialog viewDialog;
    private ProgressDialog dialog;
    Gson gson = new Gson();
    private WarehousesMaterial warehousesMaterialSelected;
    /**
     * Elapsed-realtime stamp of the last save that passed validation; the save button ignores
     * clicks within 2000 ms of it.
     */
    private long mLastClickTime = 0;

    /**
     * Must be called before the fragment is shown, because onCreateView reads the order to derive
     * areaId.
     */
    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    /**
     * Must be called before the warehouse list is opened or a save runs: both dereference this
     * record without a null check.
     */
    public void setMaintOrderNecessaryMaterials(MaintOrderNecessaryMaterials maintOrderNecessaryMaterials) {
        _maintOrderNecessaryMaterials = maintOrderNecessaryMaterials;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_material_reservation, container, false);

        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_material_reservation");

        viewDialog = new ViewDialog(getActivity());

        // In online mode the order carries only an area id; offline the area object is read
        // instead, and areaId stays null if it is missing.
        if (MivirioApplication.isOnline()) {
            if (_maintOrder != null) {
                areaId = _maintOrder.getAreaId();
            }
        } else {
            if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaId = _maintOrder.getArea().getId();
            }
        }

        prepareFragment();

        return view;
    }

    /**
     * Runs once from onCreateView and again after each warehouse pick, so the session user, area
     * users, listeners and displayed selection are all refreshed.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        setFields(view);
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    @Override
    public void setFields(View view) {
        txtWarehouse = (TextView) view.findViewById(R.id.txt_warehouse);
        // Hides the clear button each time the form is rebuilt; fillAutomaticTextRecyclerView
        // shows it again when a warehouse is selected.
        clearTextView(R.id.clear_warehouses);

        txtMaterial = (TextView) view.findViewById(R.id.txt_material);
        txtQuantity = (TextView) view.findViewById(R.id.txt_quantity);

        btnNewRecordCancel = (Button) view.findViewById(R.id.btn_new_record_cancel);
        btnNewRecordSave = (Button) view.findViewById(R.id.btn_new_record_save);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Material and quantity are display-only here and come straight from the injected record.
        if (_maintOrderNecessaryMaterials != null) {
            txtMaterial.setText(_maintOrderNecessaryMaterials.getMaterial().toString());
            txtQuantity.setText(String.valueOf(_maintOrderNecessaryMaterials.getQuantity()));
        }

        btnNewRecordCancel.setOnClickListener(view1 -> {
            Utils.hideKeyboardView(context, view1);
            onCancelRecord();
        });

        btnNewRecordSave.setOnClickListener(view1 -> {
            // Debounce: with a saved stamp of 10000 ms, a click at 11500 ms (diff 1500) is
            // dropped, and one at 12100 ms goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
                return;
            }

            Utils.hideKeyboardView(context, view1);

            // onSaveRecord, and with it the debounce stamp, runs only when validation passes, so a
            // failed validation never blocks the next click.
            boolean validates = validateFieldsPresence();

            if (validates) {
                onSaveRecord();
            }
        });
    }

    @Override
    public void checkOnlineMode() {
        // Proceeds if either the app-level online flag or an actual connection is present;
        // otherwise nothing is sent and no feedback is shown.
        if (MivirioApplication.isOnline() || Utils.isConnected(context)) {
            dialog = new ProgressDialog(context);
            // The dialog returned by show replaces the one built on the line above; only this
            // shown dialog is dismissed later.
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        }
    }

    @Override
    public void sendData() {
        // Signs in first with the stored session user, and issues the PUT only after sign-in
        // succeeds, so every branch below must dismiss the progress dialog.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderNecessaryMaterialsPut(_maintOrderNecessaryMaterials, new MivirioCallbacksClass<MaintOrderNecessaryMaterials>() {
                        @Override
                        public void onResponse(MaintOrderNecessaryMaterials maintOrderNecessaryMaterialResponse) {
                            Utils.dialogDismiss(dialog);
                            // Success needs a non-null response, a nonzero id and meta-errors
                            // exactly equal to the empty string; anything else falls to the error
                            // dialog.
                            if (maintOrderNecessaryMaterialResponse != null && maintOrderNecessaryMaterialResponse.getId() != 0 && maintOrderNecessaryMaterialResponse.getMetaErrors().equals("")) {
                                try {
                                    clearForm();
                                } catch (Exception e) {
                                    Utils.errorShows(e);
                                }
                            } else {
                                // Shows the server's meta-errors if a response came back, or a
                                // generic error text when the response is null.
                                Utils.createDialog(context, context.getString(R.string.wert_error),
                                        maintOrderNecessaryMaterialResponse != null ? maintOrderNecessaryMaterialResponse.getMetaErrors() : context.getString(R.string.wert_error),
                                        context.getString(R.string.wert_ok), null);
                            }
                        }

                        @Override
                        public void onFailure(HTTPResponse error) {
                            Utils.dialogDismiss(dialog);
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_necessary_materials", context));
                        }
                    });
                } else {
                    // A failed sign-in only closes the progress dialog, with no message to the
                    // user.
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_necessary_materials", context));
            }
        });
    }

    /**
     * After a successful save, shows a toast and then leaves through the same path as cancel.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();

        onCancelRecord();
    }

    /**
     * Hides the given clear button and binds it; only the warehouse clear button has a case in the
     * switch.
     */
    private void clearTextView(final int viewId) {
        View clearButton = view.findViewById(viewId);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(v -> {
            switch (viewId) {
                case R.id.clear_warehouses:
                    clearAutocompleteWarehouse();
                    break;
            }
        });
    }

    /**
     * Clearing both the text and the selection makes validation fail until a new warehouse is
     * picked.
     */
    public void clearAutocompleteWarehouse() {
        txtWarehouse.setText("");
        warehousesMaterialSelected = null;

        Utils.goneClearTextView(view, R.id.clear_warehouses);
    }

    /**
     * Stamps the click time before any request, so the debounce starts even if sending later
     * fails.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();

        // Without an order nothing is attached or sent, and the save click has no visible effect.
        if (_maintOrder != null) {
            if (_maintOrder.getId() != null) {
                // Mutates the shared static record in place, so the ids persist on it after this
                // fragment closes.
                _maintOrderNecessaryMaterials.setAttachMaintOrderId(_maintOrder.getId());
            }

            if (warehousesMaterialSelected != null) {
                _maintOrderNecessaryMaterials.setWarehouseId(warehousesMaterialSelected.getWarehouse().getId());
                _maintOrderNecessaryMaterials.setAttachWarehouseId(warehousesMaterialSelected.getWarehouse().getId());
            }

            checkOnlineMode();
        }
    }

    /**
     * Cancel and successful save both report RESULT_OK with an empty intent, so the target
     * fragment cannot tell them apart. A missing target or fragment manager throws inside the try
     * and is shown via errorShows.
     */
    public void onCancelRecord() {
        try {
            Fragment targetFragment = getTargetFragment();
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent());
            getFragmentManager().popBackStack();
        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * Lists the text views that must be non-empty; the warehouse field is the only one.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> view = new ArrayList<TextView>();

        view.add(0, txtWarehouse);

        return view;
    }

    /**
     * valid is set to objectSelect, which is always false, so any failed check makes the result
     * false.
     */
    private boolean validateFieldsPresence() {
        boolean valid = true;
        boolean objectSelect = false;

        ArrayList<TextView> editTexts = instantiateTextView();
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView editText = editTexts.get(i);
            editText.setError(null);
            // matches("") is true only for a wholly empty string, so whitespace counts as filled.
            if (editText.getText().toString().matches("")) {
                editText.setError(getString(R.string.wert_required_field));
                valid = objectSelect;
            }
        }

        // Text alone is not enough: a non-empty warehouse field with no selected object still
        // fails and takes focus.
        if (warehousesMaterialSelected == null) {
            txtWarehouse.setError(getString(R.string.wert_required_field));
            txtWarehouse.requestFocus();
            valid = objectSelect;
        }

        return valid;
    }

    /**
     * Shows the pick as code-description (stock); a warehouse with code W1, description Main and
     * virtual stock 5 shows as "W1-Main (5)".
     */
    public void fillAutomaticTextRecyclerView() {
        if (warehousesMaterialSelected != null) {
            txtWarehouse.setText(String.format("%s-%s (%s)", warehousesMaterialSelected.getWarehouse().getCode(), warehousesMaterialSelected.getWarehouse().getDescription(), warehousesMaterialSelected.getVirtualStock()));
            Utils.visibleClearTextView(view, R.id.clear_warehouses);
        }
    }

    /**
     * Adds the list over this fragment rather than replacing it, and puts it on the back stack, so
     * back returns here with the form state kept.
     */
    private void transactionRecyclerView(Fragment fragment, String tag) {
        getFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_frame_layout_maint_order_necessary_materials, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Narrows the warehouse list to the session user, the user's areas, the record's material and
     * the order.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setMaterial(_maintOrderNecessaryMaterials.getMaterial());
        filterRecyclerView.setMaintOrder(_maintOrder);

        return filterRecyclerView;
    }

    private void prepareRecyclerView() {
        // Registers this fragment as target with the warehouses-material request code, so the
        // list's choice comes back to onActivityResult.
        txtWarehouse.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewWarehousesMaterial listViewWarehousesMaterial = new ListViewWarehousesMaterial();
            listViewWarehousesMaterial.setFilterRecyclerView(getFilterRecyclerView());
            listViewWarehousesMaterial.setTargetFragment(TabMaintOrderMaterialReservationNew.this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSES_MATERIAL);
            transactionRecyclerView(listViewWarehousesMaterial, ListViewWarehousesMaterial.getTAG());
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + intent);
        IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        // Acts only on an OK result for the warehouse list that carries a warehouses_material_id
        // extra; other results fall through.
        if (resultCode == Activity.RESULT_OK && requestCode == TablesFieldsNames.RECYCLER_VIEW_WAREHOUSES_MATERIAL && intent.hasExtra("warehouses_material_id")) {
            try {
                MivirioLog.i(TAG, ">>>>>>>>>> WAREHOUSES_MATERIAL_ID..." + intent.getExtras().getInt("warehouses_material_id"));
                // Online, the full object comes serialized as JSON in the intent; otherwise it is
                // loaded from the local database by id, which may yield null.
                if (MivirioApplication.isOnline() && intent.hasExtra("warehouses_material")) {
                    warehousesMaterialSelected = gson.fromJson(intent.getExtras().getString("warehouses_material"), WarehousesMaterial.class);
                } else {
                    warehousesMaterialSelected = databaseHelper.getWarehousesMaterialDao().queryForId(intent.getExtras().getInt("warehouses_material_id"));
                }
                MivirioLog.i(TAG, ">>>>>>>>>> warehousesMaterialSelected..." + warehousesMaterialSelected.toString());
                // Rebuilds the form so the new selection appears and its clear button becomes
                // visible.
                prepareFragment();
            } catch (Exception e) {
                Utils.errorShows(e);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }
}
