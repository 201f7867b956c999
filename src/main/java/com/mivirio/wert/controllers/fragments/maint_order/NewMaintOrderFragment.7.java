package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import org.joda.time.DateTime;

public class NewMaintOrderFragment extends android.app.Fragment implements
		InterfaceMivirio {

	private static boolean ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL;
	static DatabaseHelper databaseHelper;
	Context context;
	private EditText editDescriptionOM;
	private EditText editExecutedServiceHistoricOM;
	private EditText editPriorityOM;
	private EditText editDocumentSourceOM;
	private TextView txtScheduledTo;
	private TextView txtEstFinishAt;
	private TextView txtOpenedAt;
	private TextView txtDeliveryAt;
	private TextView txtWorkCenter;
	private TextView txtNatureService;
	private TextView txtTypeService;
	private TextView txtArea;
	public TextView txtAssetPartChild;
	public TextView txtComponent;
	public TextView txtAsset;
	public TextView txtVehicle;
	public TextView txtAssembly;
	public TextView txtAssetPart;
	private TextView txtLoc1;
	private TextView txtLoc2;
	private TextView txtLoc3;
	private TextView txtLoc4;
	private TextView txtEmployee;
	private TextView txtEmployeeTeam;
	private TextView txtOperatorTeam;
	private TextView txtOperator;
	SessionUser userLogged;
	private Area areaSelect = null;
	private Location locations1Select = null;
	private Location locations2Select = null;
	private Location locations3Select = null;
	private Location locations4Select = null;
	private Asset assetSelect = null;
	private Asset vehicleSelect = null;
	private AssetPart assetPartSelect = null;
	private MaintServiceNature maintServiceNatureSelect = null;
	private MaintServiceType maintServiceTypeSelect = null;
	private Employee employeeSelect = null;
	private EmployeeTeam employeeTeamSelect = null;
	private WorkCenter workCenterSelect = null;
	private boolean MAINT_ORDER_MANDATORY_EMPLOYEE = false;
	private boolean MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false;
	private boolean MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
	private Integer DEFAULT_VALUE_DELIVERY_AT = 0;
	private DateTime openedAtDateTime = null;
	private DateTime deliveryAtDateTime = null;
	private DateTime estFinishAtDateTime = null;
	private DateTime scheduledToDateTime = null;
	private MaintReq _maintReq = null;
	MaintOrder newRecord = new MaintOrder();
	Setting settingKeyHideWorkCenter = null;
	Setting settingDisableMODescription = null;
	Setting settingAssetMandatoryOnMaintOrder = null;

	/**
	 * Runs every check instead of stopping at the first failure, so each bad field shows its own
	 * error at once. Since requestFocus is called in check order, focus ends on the last failing
	 * field checked. The only early exit is the inactive asset or location dialog at the end.
	 */
	private boolean validateFormInput() {
		boolean isValid = true;
		// Errors from the last attempt are cleared first so fixed fields lose their marker.
		txtArea.setError(null);
		txtLoc1.setError(null);
		txtLoc2.setError(null);
		txtAsset.setError(null);
		txtVehicle.setError(null);
		txtWorkCenter.setError(null);
		editDescriptionOM.setError(null);
		editPriorityOM.setError(null);

		// Description is checked when the setting is missing, has no value, or is "0". Any other
		// value turns the check off. When on, 9 characters fail and 10 pass.
		if (settingDisableMODescription == null || settingDisableMODescription.getSettingValue() == null || settingDisableMODescription.getSettingValue().equals("0")) {
			// Description validation
			if (editDescriptionOM.getText().toString().isEmpty()) {
				editDescriptionOM.setError(getString(R.string.wert_required_field));
				editDescriptionOM.requestFocus();
				isValid = false;
			} else {
				if (editDescriptionOM.getText().toString().length() < 10) {
					editDescriptionOM.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
					editDescriptionOM.requestFocus();
					isValid = false;
				}
			}
		}

		// Area and first location are only required for an order not started from a maintenance
		// request.
		if (_maintReq == null) {
			if (txtArea.getText().toString().isEmpty() || areaSelect == null) {
				txtArea.setError(getString(R.string.wert_required_field));
				txtLoc2.requestFocus();
				isValid = false;
			}
			if (txtLoc1.getText().toString().isEmpty() || locations1Select == null) {
				txtLoc1.setError(getString(R.string.wert_required_field));
				txtLoc1.requestFocus();
				isValid = false;
			}
		}
		// se o campo Tipo de Serviço estiver vazio
		if (txtTypeService.getText().toString().isEmpty() || maintServiceTypeSelect == null) {
			txtTypeService.setError(getString(R.string.wert_required_field));
			txtTypeService.requestFocus();
			isValid = false;
		}
		// Nature can be made required in two ways: by the chosen service type here, or by the
		// department key further down.
		if (maintServiceTypeSelect != null && maintServiceTypeSelect.isNatureRequired()) {
			if (txtNatureService.getText().toString().isEmpty() || maintServiceNatureSelect == null) {
				txtNatureService.setError(getString(R.string.wert_required_field));
				txtNatureService.requestFocus();
				isValid = false;
			}
		}
		// se o campo Agendar para estiver vazio
		if (txtScheduledTo.getText().toString().isEmpty() || txtScheduledTo == null) {
			txtScheduledTo.setError(getString(R.string.wert_required_field));
			txtScheduledTo.requestFocus();
			isValid = false;
		}
		// se o campo Término Previsto estiver vazio
		if (txtEstFinishAt.getText().toString().isEmpty() || txtEstFinishAt == null) {
			txtEstFinishAt.setError(getString(R.string.wert_required_field));
			txtEstFinishAt.requestFocus();
			isValid = false;
		}
		// se o campo Aberto Em estiver vazio
		if (txtOpenedAt.getText().toString().isEmpty() || txtOpenedAt == null) {
			txtOpenedAt.setError(getString(R.string.wert_required_field));
			txtOpenedAt.requestFocus();
			isValid = false;
		}
		// Chaves obrigatórias por Departamentos
		if (userLogged.getEmployee().getAreaId() != null) {
			MAINT_ORDER_MANDATORY_EMPLOYEE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE, userLogged.getEmployee().getAreaId());
			settingKeyHideWorkCenter = MivirioDao.getSettingByKey(databaseHelper, Setting.HIDE_WORK_CENTER_FIELD, userLogged.getEmployee().getAreaId());

			if(MAINT_ORDER_MANDATORY_EMPLOYEE) {
				if (txtEmployee.getText().toString().isEmpty() || employeeSelect == null) {
					txtEmployee.setError(getString(R.string.wert_required_field));
					txtEmployee.requestFocus();
					isValid = false;
				}
			}
			MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM, userLogged.getEmployee().getAreaId());
			if(MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM) {
				if (txtEmployeeTeam.getText().toString().isEmpty() || employeeTeamSelect == null) {
					txtEmployeeTeam.setError(getString(R.string.wert_required_field));
					txtEmployeeTeam.requestFocus();
					isValid = false;
				}
			}
			MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = MivirioDao.isRequiredKey(databaseHelper, Setting.MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE, userLogged.getEmployee().getAreaId());
			if(MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE) {
				if (txtNatureService.getText().toString().isEmpty() || maintServiceNatureSelect == null) {
					txtNatureService.setError(getString(R.string.wert_required_field));
					txtNatureService.requestFocus();
					isValid = false;
				}
			}

			// Either an asset or a vehicle meets this rule. Both fields get the error only when
			// neither has a selection.
			boolean ASSET_AS_MANDATORY_ON_MAINT_ORDER = MivirioDao.isRequiredKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_ORDER, userLogged.getEmployee().getAreaId());
			if(ASSET_AS_MANDATORY_ON_MAINT_ORDER) {
				if ((txtAsset.getText().toString().isEmpty() || assetSelect == null) && (txtVehicle.getText().toString().isEmpty() || vehicleSelect == null)) {
					txtAsset.setError(getString(R.string.wert_required_field));
					txtVehicle.setError(getString(R.string.wert_required_field));
					txtAsset.requestFocus();
					isValid = false;
				}
			}

			// Chave para validar obrigatoriedade do campo Equipamento
			if (MivirioApplication.isOnline()) {
				settingAssetMandatoryOnMaintOrder = MivirioDao.getSettingByKey(databaseHelper, Setting.ASSET_AS_MANDATORY_ON_MAINT_ORDER, userLogged.getEmployee().getAreaId());
				if (settingAssetMandatoryOnMaintOrder != null && settingAssetMandatoryOnMaintOrder.getSettingValue().equals("2")) {
					if (txtAssetPart.getText().toString().isEmpty() || assetPartSelect == null) {
						// Verificando se o Equipamento tem um Componente vinculado
						if (vehicleSelect != null && vehicleSelect.hasAssetParts()) {
							txtAssetPart.setError(getString(R.string.wert_required_field));
							txtAssetPart.requestFocus();
							isValid = false;
						} else if (assetSelect != null && assetSelect.hasAssetParts()) {
							txtAssetPart.setError(getString(R.string.wert_required_field));
							txtAssetPart.requestFocus();
							isValid = false;
						}
					}
				}
			}

			// A value of "2" makes the work center required.
			if(settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")){
				// A chave que define qual campo deve ser obrigatório
				if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
					txtWorkCenter.setError(getString(R.string.wert_required_field));
					txtWorkCenter.requestFocus();
					isValid = false;
				}
			}
		} else {
			// settingKeyHideWorkCenter is not loaded on this path. It keeps whatever an earlier
			// validation loaded, or null.
			if(settingKeyHideWorkCenter != null && settingKeyHideWorkCenter.getSettingValue().equals("2")){
				// A chave que define qual campo deve ser obrigatório
				if (txtWorkCenter.getText().toString().isEmpty() || workCenterSelect == null) {
					txtWorkCenter.setError(getString(R.string.wert_required_field));
					txtWorkCenter.requestFocus();
					isValid = false;
				}
			}
		}

		// The area for the priority rule comes from the asset first, then the vehicle. With
		// neither, the global setting is used.
		Integer areaId = null;
		if (assetSelect != null && assetSelect.getAreaId() != null) {
			areaId = assetSelect.getAreaId();
		} else if (vehicleSelect != null && vehicleSelect.getAreaId() != null) {
			areaId = vehicleSelect.getAreaId();
		}
		Setting settingPriority = null;
		if (areaId == null) {
			// pegar a primeira
			settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED);
		} else {
			settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED, areaId);
		}
		boolean isPriorityRequired = true;
		if (settingPriority != null && settingPriority.getSettingValue().equals("0")) {
			isPriorityRequired = false;
		}
		// Verificando a chave para Departamento
		settingPriority = MivirioDao.getSettingByKey(databaseHelper, Setting.IS_PRIORITY_REQUIRED, userLogged.getEmployee().getAreaId());
		if (settingPriority != null && settingPriority.getSettingValue().equals("0")) {
			isPriorityRequired = false;
		}

		// Se a chave para ver se Prioridade estiver marcada como Ativa
		if (isPriorityRequired && (editPriorityOM.getText().toString().isEmpty() || !isValidPriority(editPriorityOM.getText().toString()))) {
			editPriorityOM.setError(getString(R.string.wert_required_field));
			editPriorityOM.requestFocus();
			isValid = false;
		} else if (!editPriorityOM.getText().toString().isEmpty() && isValidPriority(editPriorityOM.getText().toString())) {
			// Each bound uses the department setting first, then the global one, then the defaults
			// of 0.1 and 5. Values are stored as text and may use a decimal comma, so "2,5"
			// becomes 2.5.
			float priority = Float.parseFloat(editPriorityOM.getText().toString());
			Float maxPriority = 5f;
			Float minPriority = 0.1f;
			boolean isPriorityInRange = true;
			Setting setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MAXIMUM_VALUE, userLogged.getEmployee().getAreaId());
			if (setting != null) {
				// Pegar por departamento
				maxPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.')); // converter de texto para número pq está no banco texto
			} else {
				setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MAXIMUM_VALUE);
				if (setting != null) {
					maxPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.'));
				}
			}
			// 0.1 stays a floor whatever the settings say. With min 1 and max 5, 0.5 and 5.1 fail
			// and 1 and 5 pass.
			if (priority > maxPriority || priority < 0.1) {
				isPriorityInRange = false;
			}
			setting =  MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MINIMUM_VALUE, userLogged.getEmployee().getAreaId());
			if (setting != null) {
				// Pegar por departamento
				minPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.')); // converter de texto para número pq está no banco texto
			} else {
				setting = MivirioDao.getSettingByKey(databaseHelper, Setting.PRIORITY_MINIMUM_VALUE);
				if (setting != null) {
					minPriority = Float.parseFloat(setting.getSettingValue().replace(',', '.'));
				}
			}
			if (priority < minPriority || priority < 0.1) {
				isPriorityInRange = false;
			}
			if (!isPriorityInRange) {
				// The message shows the bounds actually used, so it follows the settings.
				editPriorityOM.setError(String.format(getString(R.string.wert_msg_priority_maint_order), String.valueOf(minPriority), String.valueOf(maxPriority)));
				editPriorityOM.requestFocus();
				isValid = false;
			}
		}

		// For status id 3, the executed service history is required with at least 10 characters.
		if (newRecord.getMaintOrderStatusId() == 3) {
			editExecutedServiceHistoricOM.setError(null);
			// histórico executados
			if (editExecutedServiceHistoricOM.getText().toString().isEmpty()) {
				editExecutedServiceHistoricOM
						.setError(getString(R.string.wert_required_field));
				editExecutedServiceHistoricOM.requestFocus();
				isValid = false;
			} else {
				if ( editExecutedServiceHistoricOM.getText().toString().length() < 10) {
					editExecutedServiceHistoricOM.setError(String.format(getString(R.string.wert_required_field_characters), "10"));
					editExecutedServiceHistoricOM.requestFocus();
					isValid = false;
				}
			}
		}

		// Only the first inactive item is reported, in the order asset, then locations 1 to 4.
		// Returning false here overrides any field results above.
		if (!ALLOW_OPEN_SS_AND_MO_FOR_LOCATION_AND_ASSET_NOT_OPERATIONAL) {
			// Não permitir abrir a OM com Equipamento ou Local inativo
			String assetDeactivatedMessage = "";
			// Validando Equipamento
			if (this.assetSelect != null && !this.assetSelect.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_fieldset_asset);
			} else if (this.locations1Select != null && !this.locations1Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_1).replace(":", "");
			} else if (this.locations2Select != null && !this.locations2Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_2).replace(":", "");
			} else if (this.locations3Select != null && !this.locations3Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_3).replace(":", "");
			} else if (this.locations4Select != null && !this.locations4Select.isActive()) {
				assetDeactivatedMessage = context.getString(R.string.wert_title_loc_4).replace(":", "");
			}
			if (!TextUtils.isEmpty(assetDeactivatedMessage)) {
				Utils.createDialog(context, getString(R.string.wert_error_title), context.getString(R.string.wert_cant_open_maint_order_with_disabled_asset, assetDeactivatedMessage), getString(R.string.wert_ok), null);
				return false;
			}
		}

		return isValid;
	}

	/**
	 * Resets the form for a new order. newRecord is replaced, so its status id starts from a new
	 * MaintOrder.
	 */
	private void clearFields() {
		newRecord = new MaintOrder();
		// Defaults to 1 when no user or no department setting exists. Integer.parseInt throws on a
		// value that is not a whole number.
		int know = 1;
		if(userLogged != null){
			Setting setting = MivirioDao.getSettingByKey(databaseHelper,Setting.DEFAULT_OM_STATUS, userLogged.getEmployee().getAreaId());
			if(setting != null){
				know = Integer.parseInt(setting.getSettingValue());
			}
		}
		// Only when the value is 1 are area, locations, asset, vehicle, parts and description
		// cleared. Any other value keeps them so the next order starts from the same place.
		if(know == 1){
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
			editDescriptionOM.setText("");
			//Clear objects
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
		}
		txtEmployee.setText("");
		txtEmployeeTeam.setText("");
		txtOperatorTeam.setText("");
		txtOperator.setText("");
		txtNatureService.setText("");
		txtTypeService.setText("");
		editExecutedServiceHistoricOM.setText("");
		editPriorityOM.setText("");
		editDocumentSourceOM.setText("");
		txtDeliveryAt.setText("");
		txtEstFinishAt.setText("");
		txtScheduledTo.setText("");
		txtWorkCenter.setText("");
		// Clear objects
		clearAutocompleteEmployee();
		clearAutocompleteEmployeeTeam();
		clearAutocompleteOperator();
		clearAutocompleteOperatorTeam();
		clearAutocompleteServiceNature();
		clearAutocompleteServiceType();
		clearAutocompleteWorkCenter();
		// All four date fields restart at now. Three of them are shown as text, while the
		// opened-at text is left as it was.
		openedAtDateTime = DateTime.now();
		deliveryAtDateTime = DateTime.now();
		estFinishAtDateTime = DateTime.now();
		scheduledToDateTime = DateTime.now();
		txtScheduledTo.setText(Utils.getDateUTCFormat());
		txtDeliveryAt.setText(Utils.getDateUTCFormat());
		txtEstFinishAt.setText(Utils.getDateUTCFormat());
		// These flags are recomputed from the department keys on the next validation.
		MAINT_ORDER_MANDATORY_EMPLOYEE = false;
		MAINT_ORDER_MANDATORY_EMPLOYEE_TEAM = false;
		MAINT_ORDER_MANDATORY_MAINT_SERVICE_NATURE = false;
		DEFAULT_VALUE_DELIVERY_AT = 0;
	}
}
