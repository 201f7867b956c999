package com.mivirio.wert.controllers.fragments.historic;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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
import com.mivirio.wert.models.AssetVehicleAxis;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.MaintSubject;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.Tire;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;

/**
 * Filter form over the area, location, asset or vehicle tree, plus service type, team, subject and
 * a date period. The selections are packed into a FilterRecyclerView and a result fragment is
 * stacked on top.
 */
public class TabFilterLogicTree extends Fragment {

    static Context context;
    static DatabaseHelper databaseHelper;
    /**
     * Static, so it is shared by every instance of this fragment. configFields only ever sets it
     * to true, and nothing here sets it back to false.
     */
    private static boolean SHOW_VEHICLE_ITEMS = false;
    private static SessionUser sessionUser;
    String areaUsers;
    private static View view;
    private static MaintReq _maintReq = null;
    public static TextView startedAt;
    public static TextView finishedAt;
    public static CheckBox checkBoxCreatedAt;
    public static CheckBox checkBoxEstFinishAt;
    public static CheckBox checkBoxScheduledTo;
    /**
     * Static like the checkboxes, so a period picked in one instance is seen by the next until
     * clearFields resets it.
     */
    private static DateTime startDateTime = null;
    private static DateTime finishDateTime = null;
    private ProgressDialog dialog;
    private boolean _isHistoricMaintOrder = false;
    private boolean _isInfoclick = false;
    private boolean _isVehiclePredictivePointEntry = false;
    private boolean _isTirePredictiveMeasurement = false;
    private boolean _isTireMovimentation = false;

    private TextView txtArea;
    private TextView txtLoc1;
    private TextView txtLoc2;
    private TextView txtLoc3;
    private TextView txtLoc4;
    public TextView txtVehicle;
    public TextView txtAsset;
    public TextView txtAssembly;
    public TextView txtAssetPart;
    public TextView txtAssetPartChild;
    public TextView txtComponent;
    public TextView txtAssetVehicleAxis;
    public TextView txtTire;
    public TextView txtMaintServiceType;
    public TextView txtEmployeeTeam;
    public TextView txtMaintSubject;

    private TableRow tableRowLoc3;
    private TableRow tableRowTextLoc3;

    private TableRow tableRowLoc4;
    private TableRow tableRowTextLoc4;

    private TableRow tableRowVehicle;
    private TableRow tableRowTextVehicle;

    private TableRow tableRowAsset;
    private TableRow tableRowTextAsset;

    private TableRow tableRowAssembly;
    private TableRow tableRowTextAssembly;

    private TableLayout tableLayoutCompleteLogicTree;
    private TableLayout tableLayoutCompleteLogicTreeVehicle;

    private TextView editMaintOrderDescription;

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
    private AssetVehicleAxis assetVehicleAxisSelect = null;
    private Tire tireSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private MaintSubject maintSubjectSelect = null;

    private Menu mMenu;
    private MenuInflater mInflater;

    /**
     * Shows a blocking progress dialog until the lookup ends. Every path (success, exception,
     * failure) dismisses it.
     */
    private void getVehicleByAssemblyAPI(Asset asset) {

        dialog = new ProgressDialog(context);
        this.dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait),
                context.getString(R.string.wert_loading), true);
        MivirioClient.getInstance().getVehicleById(asset, new MivirioCallbacksClass<Asset>() {
            @Override
            public void onResponse(Asset asset) {
                try {
                    // Overwritten even when the response is null. The clear button is only
                    // revealed for a real vehicle.
                    vehicleSelect = asset;
                    if (vehicleSelect != null) {
                        txtVehicle.setText(vehicleSelect.toString());
                        Utils.visibleClearTextView(view, R.id.clear_vehicle);
                    }
                    Utils.dialogDismiss(dialog);
                } catch (Exception e) {
                    Utils.errorShows(e);
                    Utils.dialogDismiss(dialog);
                }
            }

            @Override
            public void onFailure(HTTPResponse res) {
                // On failure vehicleSelect is left as it was and only the log records the error.
                MivirioLog.e("TabFilterLogicTree", res.getResponseMessage());
                Utils.dialogDismiss(dialog);
            }
        });
    }

    /**
     * Marks every invalid field instead of stopping at the first, so all errors show at once.
     * Input focus ends on the last field that called requestFocus.
     */
    private boolean validateFormInput() {

        // Errors from a previous attempt are wiped first, or fixed fields would stay flagged.
        txtArea.setError(null);
        txtLoc1.setError(null);
        txtLoc2.setError(null);
        txtVehicle.setError(null);
        txtAsset.setError(null);
        txtTire.setError(null);
        txtAssetVehicleAxis.setError(null);
        startedAt.setError(null);
        finishedAt.setError(null);

        boolean valid = true;

        // Verifique se o campo Area esta preenchido e, nos casos de nao ser INFOCLICK ou HISTORICO, os campos de Localizacao, Instalacao ou Composicao
        if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
            txtArea.setError(getString(R.string.wert_required_field));
            txtArea.requestFocus();
            valid = false;
        }
        // Infoclick and historic orders need only the area. Everything else also needs locations 1
        // and 2 and an asset or vehicle.
        if (!_isInfoclick && !_isHistoricMaintOrder) {
            if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
                txtLoc1.setError(getString(R.string.wert_required_field));
                txtLoc1.requestFocus();
                valid = false;
            }

            if (txtLoc2.getText().toString().isEmpty() || locations2Select == null) {
                txtLoc2.setError(getString(R.string.wert_required_field));
                txtLoc2.requestFocus();
                valid = false;
            }

            // Fails only when both are missing; either an asset or a vehicle is enough.
            if ((txtAsset.getText().toString().isEmpty() || assetSelect == null)
                    && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
                txtAsset.setError(getString(R.string.wert_required_field));
                txtVehicle.setError(getString(R.string.wert_required_field));
                txtAsset.requestFocus();
                valid = false;
            }
        }

        // Caso configurado para selecionar itens de veiculos este passo eh obrigatorio para VEICULOS
        // Verificar se foi selecionado um pneu para eixos de veiculos
        if (SHOW_VEHICLE_ITEMS) {
            if (_isVehiclePredictivePointEntry) {
                // An axis chosen by text or by selection demands a tire with both text and
                // selection. With no axis, the tire is optional.
                if ((!TextUtils.isEmpty(txtAssetVehicleAxis.getText().toString()) || assetVehicleAxisSelect != null) && (TextUtils.isEmpty(txtTire.getText().toString()) || tireSelect == null)) {
                    txtTire.setError(getString(R.string.wert_required_field));
                    txtTire.requestFocus();
                    valid = false;
                }
            }
        }

        // Verificar validacao da data caso um dos checkbox estejam marcados
        if (checkBoxCreatedAt.isChecked() || checkBoxScheduledTo.isChecked() || checkBoxEstFinishAt.isChecked()) {
            if (startDateTime != null && finishDateTime != null) {
                // Data Inicial deve ser menor que Data Final
                if (startDateTime.isAfter(finishDateTime)) {
                    Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_date_must_be_greater), getString(R.string.wert_ok), null);
                    startedAt.setError(getString(R.string.wert_required_field));
                    startedAt.requestFocus();
                    finishedAt.setError(getString(R.string.wert_required_field));
                    finishedAt.requestFocus();
                    valid = false;
                }
            } else if (startDateTime == null && finishDateTime == null || startDateTime == null && finishDateTime != null || startDateTime != null && finishDateTime == null) {
                // Datas devem ser preenchidas
                Utils.createDialog(context, getString(R.string.wert_error_title), getString(R.string.wert_error_choose_a_period), getString(R.string.wert_ok), null);
                startedAt.setError(getString(R.string.wert_required_field));
                startedAt.requestFocus();
                finishedAt.setError(getString(R.string.wert_required_field));
                finishedAt.requestFocus();
                valid = false;
            }

        }

        return valid;
    }

    /**
     * Metodo responsavel por limpar todos os campos do formulario.
     */
    private void clearFields() {

        // EditTexts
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
        txtMaintServiceType.setText("");
        txtEmployeeTeam.setText("");
        txtMaintSubject.setText("");

        // Autocompletes clear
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
        clearAutocompleteAssetVehicleAxis();
        clearAutocompleteTire();
        clearAutocompleteMaintServiceType();
        clearAutocompleteEmployeeTeam();
        clearAutocompleteMaintSubject();

        // EditTexts
        editMaintOrderDescription.setText("");

        // CheckBoxes
        checkBoxCreatedAt.setChecked(false);
        checkBoxScheduledTo.setChecked(false);
        checkBoxEstFinishAt.setChecked(false);

        // DatePickers
        startedAt.setText("");
        finishedAt.setText("");

        // Variables
        startDateTime = null;
        finishDateTime = null;

    }

    /**
     * Only reveals clear buttons for fields that hold a selection. It never hides one.
     */
    private void validateClearButton() {
        if (areaSelect != null) Utils.visibleClearTextView(view, R.id.clear_area);
        if (locations1Select != null) Utils.visibleClearTextView(view, R.id.clear_loc1);
        if (locations2Select != null) Utils.visibleClearTextView(view, R.id.clear_loc2);
        if (locations3Select != null) Utils.visibleClearTextView(view, R.id.clear_loc3);
        if (locations4Select != null) Utils.visibleClearTextView(view, R.id.clear_loc4);
        if (assetSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset);
        if (vehicleSelect != null) Utils.visibleClearTextView(view, R.id.clear_vehicle);
        if (assemblySelect != null) Utils.visibleClearTextView(view, R.id.clear_assembly);
        if (assetPartSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part);
        if (assetPartChildSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_part_child);
        if (componentSelect != null) Utils.visibleClearTextView(view, R.id.clear_component);
        if (assetVehicleAxisSelect != null) Utils.visibleClearTextView(view, R.id.clear_asset_vehicle_axis);
        if (tireSelect != null) Utils.visibleClearTextView(view, R.id.clear_tire);
        if (maintServiceTypeSelect != null) Utils.visibleClearTextView(view, R.id.clear_maint_service_type);
        if (employeeTeamSelect != null) Utils.visibleClearTextView(view, R.id.clear_employee_team);
        if (maintSubjectSelect != null) Utils.visibleClearTextView(view, R.id.clear_maint_subject);
    }

    /**
     * Shows rows by settings for the selected area. Exceptions are shown to the user, not thrown.
     */
    public void configFields() {
        try {
            // With no area the settings are looked up with a null area id.
            Integer settingAreaId = areaSelect != null ? areaSelect.getId() : null;

            // Mostrar 3 locacao
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.THIRD_LOCATION, settingAreaId)) {
                tableRowLoc3.setVisibility(View.VISIBLE);
                tableRowTextLoc3.setVisibility(View.VISIBLE);
            }

            // Mostrar 4 locacao
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.FOURTH_LOCATION, settingAreaId)) {
                tableRowLoc4.setVisibility(View.VISIBLE);
                tableRowTextLoc4.setVisibility(View.VISIBLE);
            }

            // Mostrar campo Veiculo
            if (MivirioDao.isRequiredKey(databaseHelper, Setting.SHOW_VEHICLE_ITEMS, settingAreaId)) {
                SHOW_VEHICLE_ITEMS = true;
                tableRowVehicle.setVisibility(View.VISIBLE);
                tableRowTextVehicle.setVisibility(View.VISIBLE);

                // In vehicle predictive entry and tire measurement the assembly row replaces the
                // asset row.
                if (_isVehiclePredictivePointEntry || _isTirePredictiveMeasurement) {
                    tableRowAsset.setVisibility(View.GONE);
                    tableRowTextAsset.setVisibility(View.GONE);
                    tableRowAssembly.setVisibility(View.VISIBLE);
                    tableRowTextAssembly.setVisibility(View.VISIBLE);

                    tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
                }
            }

            // Caso seja movimentacao de pneu remover TableLayout do ativo
            if (_isTireMovimentation) {
                tableRowAsset.setVisibility(View.GONE);
                tableRowTextAsset.setVisibility(View.GONE);
                tableRowAssembly.setVisibility(View.VISIBLE);
                tableRowTextAssembly.setVisibility(View.VISIBLE);

                tableLayoutCompleteLogicTreeVehicle.setVisibility(View.VISIBLE);
                tableLayoutCompleteLogicTree.setVisibility(View.GONE);
            }

            // Rebuilds the options menu once it exists so it reflects the flags just set; before
            // the first menu creation this is skipped.
            if (mMenu != null) {
                onCreateOptionsMenu(mMenu, mInflater);
            }

        } catch (Exception e) {
            Utils.errorShows(e);
        }
    }

    /**
     * The container depends on whether a maintenance request is open. add keeps this fragment
     * underneath, and the back stack entry lets Back return to it.
     */
    private void transactionRecyclerView(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (_maintReq != null) {
            fragmentTransaction.add(R.id.fragment_frame_layout_maint_order_main, fragment);
        } else {
            fragmentTransaction.add(R.id.fragment_layout, fragment);
        }
        fragmentTransaction.addToBackStack(fragment.getTag()).commit();
    }

    /**
     * Copies the current selections into a new filter object. Unselected levels are passed as
     * null.
     */
    private FilterRecyclerView getFilterRecyclerView() {
        FilterRecyclerView filterRecyclerView = new FilterRecyclerView();

        filterRecyclerView.setSessionUser(sessionUser);
        filterRecyclerView.setAreaUser(areaUsers);
        filterRecyclerView.setArea(areaSelect);
        filterRecyclerView.setFirstLoc(locations1Select);
        filterRecyclerView.setSecondLoc(locations2Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setThirdLoc(locations3Select);
        filterRecyclerView.setFourthLoc(locations4Select);
        filterRecyclerView.setAsset(assetSelect);
        filterRecyclerView.setVehicle(vehicleSelect);
        filterRecyclerView.setAssembly(assemblySelect);
        filterRecyclerView.setAssetPart(assetPartSelect);
        filterRecyclerView.setAssetPartChild(assetPartChildSelect);
        filterRecyclerView.setComponent(componentSelect);
        filterRecyclerView.setAssetVehicleAxis(assetVehicleAxisSelect);
        filterRecyclerView.setTire(tireSelect);
        filterRecyclerView.setMaintServiceType(maintServiceTypeSelect);
        filterRecyclerView.setEmployeeTeam(employeeTeamSelect);
        filterRecyclerView.setMaintSubject(maintSubjectSelect);

        return filterRecyclerView;
    }

}
