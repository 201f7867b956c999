/*
 * Records a return of material taken for a maintenance order. The order and its usage record must
 * be passed in through the setters before the view is built; onCreateView then loads the session,
 * binds the fields, shows the used, pending and already returned quantities, and wires the
 * warehouse and material pickers, which open list fragments on top of this one. Saving checks that
 * the new quantity fits within what is still returnable, fills the shared return object, signs in
 * and posts it. A successful save or a cancel replaces this screen with the usage list for the
 * same order.
 */
package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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
import com.mivirio.wert.models.MaintOrderMaterialUsageReturns;
import com.mivirio.wert.models.MaintOrderMaterialsUsage;
import com.mivirio.wert.models.Material;
import com.mivirio.wert.models.Warehouse;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.utils.ViewDialog;
import com.mivirio.wert.views.recyclers.ListViewMaterial;
import com.mivirio.wert.views.recyclers.ListViewWarehouse;

import java.util.ArrayList;
import java.util.Optional;

public class TabMaintOrderMaterialUsageReturnNewFragment extends Fragment implements InterfaceMivirio {

    protected static final String TAG = TabMaintOrderMaterialUsageReturnNewFragment.class.getSimpleName();

    private View view;
    /**
     * Static, so it is shared by every instance; onCreateView creates it and onDestroyView sets it
     * back to null.
     */
    private static ViewDialog viewDialog;
    Context context;
    DatabaseHelper databaseHelper;
    /**
     * Static and refilled by prepareFragment each time a view is built; the sign-in request and
     * the list filters read it.
     */
    private static SessionUser sessionUser;
    SessionUser userLogged;
    private ProgressDialog dialog;
    private TextView txtMaterial;
    private EditText editReturn;
    private EditText editQuantityUsed;
    private EditText editPendingReturn;
    private EditText editQuantityToReturn;
    private TextView txtWarehouse;
    String areaUsers;
    Integer areaId;

    private MaintOrderMaterialsUsage _maintOrderMaterialsUsage;
    private MaintOrder _maintOrder;

    public void setMaintOrder(MaintOrder maintOrder) {
        _maintOrder = maintOrder;
    }

    public void setMaintOrderMaterialsUsage(MaintOrderMaterialsUsage maintOrderMaterialsUsage) {
        _maintOrderMaterialsUsage = maintOrderMaterialsUsage;
    }

    private Warehouse warehouseSelected;
    private Material materialSelected;
    Gson gson = new Gson();

    /**
     * Time of the last save attempt that passed validation, in elapsedRealtime milliseconds; zero
     * until the first one.
     */
    private long mLastClickTime = 0;

    /**
     * One return object per fragment instance; onSaveRecord overwrites its usage id and quantity
     * before each send.
     */
    MaintOrderMaterialUsageReturns maintOrderMaterialUsageReturns = new MaintOrderMaterialUsageReturns();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        viewDialog = null;
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MivirioLog.i(TAG, "onCreateView--");
        view = inflater.inflate(R.layout.fragment_tab_new_maint_order_material_usage_return, container, false);
        Piwik.configMatomo(TAG, getActivity(), getActivity().getApplication(), "/fragment_tab_new_maint_order_material_usage_return");


        viewDialog = new ViewDialog(getActivity());

        // Online, the area id is read directly from the order; offline, it comes from the order's
        // nested area. It stays null when there is no order or no area.
        if (MivirioApplication.isOnline() && _maintOrder != null) {
            areaId = _maintOrder.getAreaId();
        } else {
            if (_maintOrder != null && _maintOrder.getArea() != null) {
                areaId = _maintOrder.getArea().getId();
            }
        }

        // Runs after viewDialog exists, and needs _maintOrderMaterialsUsage to be set already,
        // because it reads that record's quantities.
        prepareFragment();
        return view;
    }

    /**
     * Inflate the View for the fragment based on view
     *
     * @param view
     */
    @Override
    public void setFields(View view) {
        txtWarehouse = view.findViewById(R.id.txt_warehouse);
        clearTextView(R.id.clear_warehouses);
        txtMaterial = view.findViewById(R.id.txt_material);
        clearTextView(R.id.clear_material);

        editQuantityUsed = view.findViewById(R.id.edit_quantity_used);
        editReturn = view.findViewById(R.id.edit_return);
        editPendingReturn = view.findViewById(R.id.edit_pending_return);
        editQuantityToReturn = view.findViewById(R.id.edit_quantity_to_return);

        Button btnRecordCancel = view.findViewById(R.id.btn_new_record_cancel);
        Button btnRecordSave = view.findViewById(R.id.btn_new_record_save);

        ((MainActivity) getActivity()).setBackgroundColorButton(view);

        // Cancel skips validation and goes straight back to the usage list.
        btnRecordCancel.setOnClickListener(v -> {
            Utils.hideKeyboardView(context, v);
            onCancelRecord();
        });

        btnRecordSave.setOnClickListener(v -> {
            // Clicks within 2000 ms of the last validated save are only logged. For example, a tap
            // at 10 500 ms after a save at 9 000 ms is ignored, and a tap at 11 000 ms goes
            // through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                MivirioLog.i(TAG, "onSaveRecord: NÃO EXECUTAR");
            } else {
                Utils.hideKeyboardView(context, v);
                if (validateFieldsPresence()) {
                    onSaveRecord();
                }
            }
        });
    }

    /**
     * Context and the database helper must be set before setFields, and setFields must run before
     * the EditTexts are filled below.
     */
    private void prepareFragment() {
        context = getActivity();
        databaseHelper = DatabaseHelper.getHelper(context);
        sessionUser = UserDao.getSessionUser(databaseHelper);
        areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

        setFields(view);

        // The picker selections start from the usage record, so the filters and labels show its
        // material and warehouse.
        materialSelected = _maintOrderMaterialsUsage.getMaterial();
        warehouseSelected = _maintOrderMaterialsUsage.getWarehouse();

        editQuantityUsed.setText(String.valueOf(_maintOrderMaterialsUsage.getQuantity()));
        editPendingReturn.setText(String.valueOf(_maintOrderMaterialsUsage.getTotalPendingMaintOrderMaterialUsageReturns()));
        editReturn.setText(String.valueOf(_maintOrderMaterialsUsage.getTotalMaintOrderMaterialUsageReturns()));

        //Ir para a tela de seleção
        prepareRecyclerView();
        fillAutomaticTextRecyclerView();
    }

    /**
     * Mostra um ProgressDialog enquanto envia os dados para a API
     */
    @Override
    public void checkOnlineMode() {
        // Sends when either the app's online flag or a live connection check is true; otherwise no
        // dialog appears and nothing is sent.
        if (MivirioApplication.isOnline() || Utils.isConnected(context)) {
            dialog = new ProgressDialog(context);
            dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
            sendData();
        }
    }

    @Override
    public void sendData() {
        // Signs in first, then sends the return from inside the sign-in callback. A sign-in that
        // reports false only closes the progress dialog.
        MivirioClient.getInstance().setRequestLogin(sessionUser, false);
        MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    MivirioClient.getInstance().sendMaintOrderMaterialsUsageReturns(maintOrderMaterialUsageReturns, new MivirioCallbacksClass<MaintOrderMaterialUsageReturns>() {
                        @Override
                        public void onResponse(MaintOrderMaterialUsageReturns responseApi) {
                            Utils.dialogDismiss(dialog);
                            // A null response, an id of 0, or non-empty meta errors is treated as
                            // a failure, and the server's meta error text is shown in the error
                            // dialog.
                            if (responseApi == null || responseApi.getId() == 0 || !responseApi.getMetaErrors().equals("")) {
                                Utils.createDialog(context, context.getString(R.string.wert_error), responseApi != null ? responseApi.getMetaErrors() : "", context.getString(R.string.wert_ok), null);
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
                            Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_material_usage_returns", context));
                        }
                    });
                } else {
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse error) {
                Utils.dialogDismiss(dialog);
                Utils.alertErrors(context, Utils.getRetrofitError(error, "maint_order_material_usage_returns", context));
            }
        });
    }


    /**
     * Confirms the save with a toast, then leaves the form the same way cancel does.
     */
    public void clearForm() {
        Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
        onCancelRecord();
    }

    /**
     * Each clear icon starts hidden. Clearing the warehouse also clears the material, while
     * clearing the material leaves the warehouse as it is.
     */
    private void clearTextView(final int id) {
        View clearIcon = view.findViewById(id);
        clearIcon.setVisibility(View.GONE);
        clearIcon.setOnClickListener(view -> {
            switch (id) {
                case R.id.clear_warehouses:
                    clearAutocompleteWarehouse();
                    clearAutocompleteMaterial();
                    break;
                case R.id.clear_material:
                    clearAutocompleteMaterial();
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

    /**
     * The click time is stamped before parsing, so the 2000 ms guard also holds while the request
     * is running.
     */
    public void onSaveRecord() {
        mLastClickTime = SystemClock.elapsedRealtime();
        maintOrderMaterialUsageReturns.setMaintOrderMaterialsUsageId(_maintOrderMaterialsUsage.getId());
        // Validation has already confirmed that this field is non-empty and parses as an integer.
        maintOrderMaterialUsageReturns.setQuantity(Integer.valueOf(editQuantityToReturn.getText().toString()));

        checkOnlineMode();
    }

    /**
     * Replaces this form in the shared container with a new usage list for the same order, without
     * a back stack entry. Any exception is passed to Utils.errorShows.
     */
    public void onCancelRecord() {
        try {

            Fragment fragment = new TabMaintOrderMaterialUsageFragment();
            ((TabMaintOrderMaterialUsageFragment) fragment).setMaintOrder(_maintOrder);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_frame_layout_maint_order_material_usage, fragment, "TabMaintOrderMaterialUsageFragment").commit();

        } catch (Exception e) {
            Utils.errorShows(e);
        }

    }

    /**
     * The quantity to return is the only required field; validateFieldsPresence checks every entry
     * in this list.
     */
    public ArrayList<TextView> instantiateTextView() {
        ArrayList<TextView> fields = new ArrayList<>();
        fields.add(0, editQuantityToReturn);
        return fields;
    }

    /**
     * Each required field is blanked and its error reset first. Then the sum of the new quantity,
     * the pending returns and the finished returns must not exceed the quantity used. For example,
     * with 10 used, 3 returned and 2 pending, entering 6 gives 11 and fails, while entering 5
     * gives 10 and passes.
     */
    private boolean validateFieldsPresence() {
        boolean isValid = true;
        ArrayList<TextView> fields = instantiateTextView();
        for (int i = 0; i < instantiateTextView().size(); i++) {
            TextView field = fields.get(i);
            field.setError(null);
            if (field.getText().toString().matches("")) {
                field.setError(getString(R.string.wert_required_field));
                isValid = false;
            }
        }

        // Campo vazio: não há quantidade para comparar com o limite
        if (!isValid) {
            return false;
        }

        // A null total from the usage record counts as zero, so the sum stays defined.
        Integer totalMaintOrderMaterialUsageReturns = Optional.ofNullable(_maintOrderMaterialsUsage.getTotalMaintOrderMaterialUsageReturns()).orElse(0);
        Integer totalPendingMaintOrderMaterialUsageReturns = Optional.ofNullable(_maintOrderMaterialsUsage.getTotalPendingMaintOrderMaterialUsageReturns()).orElse(0);
        Integer quantityToReturnFieldValue = Integer.parseInt(editQuantityToReturn.getText().toString());

        if (_maintOrderMaterialsUsage.getQuantity() < quantityToReturnFieldValue + totalPendingMaintOrderMaterialUsageReturns + totalMaintOrderMaterialUsageReturns) {
            isValid = false;
            // The error message shows the returned and pending totals, rendered from HTML.
            editQuantityToReturn.setError(Html.fromHtml(context.getString(R.string.wert_validate_material_usage_return_limit_reached, String.valueOf(totalMaintOrderMaterialUsageReturns), String.valueOf(totalPendingMaintOrderMaterialUsageReturns))));
        }

        return isValid;
    }


    /**
     * Setar o valor selecionado na RecyclerView no EditText
     */
    public void fillAutomaticTextRecyclerView() {
        // Uses each model's toString as its label; a null selection leaves that field unchanged.
        if (materialSelected != null) {
            txtMaterial.setText(materialSelected.toString());
        }

        if (warehouseSelected != null) {
            txtWarehouse.setText(warehouseSelected.toString());
        }
    }

    /**
     * Instancia o RecyclerView
     */
    private void transactionRecyclerView(Fragment fragment, String TAG) {
        // The list is stacked on the same container that onCancelRecord uses.
        getFragmentManager().beginTransaction().
                add(R.id.fragment_frame_layout_maint_order_material_usage, fragment, TAG). // adiciona um novo fragmento, ao invés de substituir o que já existe
                addToBackStack(TAG). // Add o Fragment Atual a uma pilha para controlar a transação, podendo voltar com o botão Back
                commit();
    }


    /**
     * Inicia um objeto para filtrar a RecyclerView
     */
    private FilterRecyclerView getFilterRecyclerView() {
        // Built fresh on each click, so it reflects the current warehouse and material selections
        // and the latest session.
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
        // sessionUser is filled by prepareFragment.
        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setWarehouse(warehouseSelected);
        filterRecyclerView.setMaterial(materialSelected);
        filterRecyclerView.setMaintOrder(_maintOrder);
        return filterRecyclerView;
    }

    /**
     * Clique no Editext para ir para RecyclerView com suas opções
     */
    private void prepareRecyclerView() {
        txtWarehouse.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            ListViewWarehouse listViewWarehouse = new ListViewWarehouse();
            listViewWarehouse.setFilterRecyclerView(getFilterRecyclerView());
            listViewWarehouse.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_WAREHOUSE);
            transactionRecyclerView(listViewWarehouse, ListViewWarehouse.getTAG());
        });

        txtMaterial.setOnClickListener(view -> {
            Utils.hideKeyboardView(context, view);
            // Minus one is passed when the order held by MaintOrderFragment is null or has no
            // asset group id.
            int assetGroupId = -1;
            MaintOrder myMaintOrder = MaintOrderFragment.getMaintOrder();
            if (myMaintOrder != null && (myMaintOrder.getAssetGroupId() != null)) {
                assetGroupId = MaintOrderFragment.getMaintOrder().getAssetGroupId();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("asset_group_id", assetGroupId);
            ListViewMaterial listViewMaterial = new ListViewMaterial();
            listViewMaterial.setFilterRecyclerView(getFilterRecyclerView());
            listViewMaterial.setArguments(bundle);
            // Both pickers register this fragment as their target, each with its own request code.
            listViewMaterial.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_MATERIAL);
            transactionRecyclerView(listViewMaterial, ListViewMaterial.getTAG());
        });
    }
}
