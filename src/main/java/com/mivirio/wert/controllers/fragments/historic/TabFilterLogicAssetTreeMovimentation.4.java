package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacksClass;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.AssetTreeMovimentationRequestReason;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.CostCenter;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.utils.Utils;

/**
 * This fragment holds the origin and destination selections for moving an item in the asset tree.
 * It validates the required fields and resets the form.
 */
public class TabFilterLogicAssetTreeMovimentation extends Fragment {
    /**
     * These are static, so every instance of this fragment shares them. The vehicle callback and
     * the validation read them.
     */
    static Context context;
    static DatabaseHelper databaseHelper;
    //Controles
    private static boolean ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG;
    //Criação de view para referência dos itens e classes externas
    private static View view;
    /**
     * When true, a missing destination also flags the vehicle destination field, not only the
     * asset destination.
     */
    private static boolean SHOW_VEHICLE_ITEMS;
    //Progress bar
    private ProgressDialog dialog;
    public TextView txtAsset, txtAssetDestination, txtVehicle, txtVehicleDestination,
            txtAssembly, txtAssemblyDestination,
            txtAssetPart, txtAssetPartDestination, txtAssetPartChild, txtAssetPartChildDestination,
            txtComponent;
    //Objetos selecionados
    private Area areaSelect = null;
    private Area areaDestinationSelect = null;
    private TextView txtArea, txtAreaDestination, txtLoc1, txtLoc1Destination, txtLoc2, txtLoc2Destination, txtLoc3, txtLoc3Destination, txtLoc4, txtLoc4Destination,
            txtMotive, txtCostCenterDestination;
    private TextView editAssetTreeMovimentationObservation;
    /**
     * This button carries the required error for the keep-cost-center radio group.
     */
    private RadioButton btnKeepCostCenterNot;
    private RadioGroup groupKeepCostCenter;
    private Location locations1Select = null;
    private Location locations1DestinationSelect = null;
    private Location locations2Select = null;
    private Location locations2DestinationSelect = null;
    private Location locations3Select = null;
    private Location locations3DestinationSelect = null;
    private Location locations4Select = null;
    private Location locations4DestinationSelect = null;
    private ConstraintLayout constraintLayoutLoc3, constraintLayoutLoc4,
            constraintLayoutLoc3Destination, constraintLayoutLoc4Destination,
            constraintLayoutAssetDestination, constraintLayoutVehicleDestination,
            constraintLayoutAssemblyDestination, constraintLayoutAssetPartDestination,
            constraintLayoutAssetPartChildDestination, constraintLayoutVehicle;
    private Asset assetSelect = null;
    private Asset assetDestinationSelect = null;
    private Asset vehicleSelect = null;
    private Asset vehicleDestinationSelect = null;
    private Assembly assemblySelect = null;
    private Assembly assemblyDestinationSelect = null;
    private AssetPart assetPartSelect = null;
    private AssetPart assetPartDestinationSelect = null;
    private AssetPart assetPartChildSelect = null;
    private AssetPart assetPartChildDestinationSelect = null;
    private Component componentSelect = null;
    private CostCenter costCenterSelect = null;
    private AssetTreeMovimentationRequestReason assetTreeMovimentationRequestReasonSelect = null;
    /**
     * When null, the motive is never required.
     */
    private Setting settingAssetTreeMovimentationReason = null;

    /**
     * Metodo responsável por realizar a chamada à API e buscar o veiculo do objeto informado.
     *
     * @param asset -> Objeto do tipo <b>Asset</b>.
     */
    //API -> Pesquisa veiculo informando o objeto
    private void getVehicleByAssemblyAPI(Asset asset) {
        dialog = new ProgressDialog(context);
        // This is an indeterminate, blocking dialog. Every callback path (success, exception,
        // failure) dismisses it.
        dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_loading), true);
        // The request is asynchronous. Until onResponse runs, vehicleSelect keeps its previous
        // value.
        MivirioClient.getInstance().getVehicleById(asset, new MivirioCallbacksClass<Asset>() {
            @Override
            public void onResponse(Asset vehicle) {
                // The selection is overwritten even with null. In that case the old vehicle text
                // stays, but validation treats the field as empty because it also needs a
                // selection.
                try {
                    //Seta a variavel vehicleSelect com o veiculo retornado do WebService
                    vehicleSelect = vehicle;
                    // A null response leaves the text and the clear button untouched.
                    if (vehicleSelect != null) {
                        //Seta o <toString> do veiculo retornado do WebSevice
                        txtVehicle.setText(vehicleSelect.toString());
                        //Coloca o botão de limpar visivel para realizar a limpeza do campo manualmente
                        Utils.visibleClearTextView(view, R.id.clear_vehicle);
                    }
                    Utils.dialogDismiss(dialog);
                } catch (Exception e) {
                    // The dialog is dismissed here too, because an exception skips the dismiss in
                    // the try block.
                    Utils.errorShows(e);
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse msg) {
                // On failure the error is only logged, and vehicleSelect keeps its previous value.
                MivirioLog.e("TabFilterLogicAssetTreeMovimentation", msg.getResponseMessage());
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
        // Errors from the previous validation are cleared first, so only current failures stay
        // marked.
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
        // No check returns early, so every missing field gets its error at once. Each failing
        // check also calls requestFocus, so focus ends on the last failing field in this order
        // (for example the cost center radio or the observation), not the first.
        boolean isValid = true;

        // Both the text and a selected object are required. Typed text without a selection fails.
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            isValid = false;
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
        }

        //Verifica se o item mais especifico selecionado está alocado
        Boolean hasAllocated = null;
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
            // Either an origin asset or an origin vehicle is enough. When both are missing, both
            // fields get the error.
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

        // Origin locations 3 and 4 follow the per-area setting, and only for an allocated item.
        // The areaSelect null check guards getId, because the area check above does not stop the
        // method.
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
            isValid = false;
            txtComponent.setError(getString(R.string.wert_required_field));
            txtComponent.requestFocus();
        }

        //Se informou o componente, deve informar o destino "Ativo ou equipamento"
        if (componentSelect == null) {
        } else if ((txtAssetDestination.getText().toString().isEmpty() || assetDestinationSelect == null)
                && !(txtVehicleDestination.getText().toString().isEmpty() || vehicleDestinationSelect == null)) {
        } else if (txtAssetDestination.getText().toString().isEmpty() || assetDestinationSelect == null) {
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
            isValid = false;
            txtMotive.setError(getString(R.string.wert_required_field));
            txtMotive.requestFocus();
        }
        // The observation is required in every case.
        if (editAssetTreeMovimentationObservation.getText().toString().isEmpty()) {
            isValid = false;
            editAssetTreeMovimentationObservation.setError(getString(R.string.wert_required_field));
            editAssetTreeMovimentationObservation.requestFocus();
        }

        //Se a flag estiver habilitada, o campo deve estar preenchido...
        if (ENABLE_ASSET_TREE_MOVIMENTATION_COST_CENTER_FLAG) {
            //O radio button deve estar preenchido
            if (groupKeepCostCenter.getCheckedRadioButtonId() == -1) {
                isValid = false;
                btnKeepCostCenterNot.setError(getString(R.string.wert_required_field));
                btnKeepCostCenterNot.requestFocus();
            }
        }

        // This is false if any single check failed.
        return isValid;
    }

    /**
     * Metodo usado para limpar todo dados
     */
    private void clearFields() {
        //TXT's | Afetando tela de criar solicitação de movimentação
        txtArea.setText("");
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
        // The cost center clear button follows costCenterSelect, not the field's text.
        if (costCenterSelect != null) Utils.visibleClearTextView(view, R.id.clear_cost_center_destination);
        // The motive clear button follows the selected reason, not txtMotive's text.
        if (assetTreeMovimentationRequestReasonSelect != null)
            Utils.visibleClearTextView(view, R.id.clear_motive);
    }
}
