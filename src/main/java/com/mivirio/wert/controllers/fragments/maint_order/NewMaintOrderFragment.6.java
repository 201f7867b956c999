package com.mivirio.wert.controllers.fragments.maint_order;

import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Assembly;
import com.mivirio.wert.models.Asset;
import com.mivirio.wert.models.AssetGroup;
import com.mivirio.wert.models.AssetPart;
import com.mivirio.wert.models.Component;
import com.mivirio.wert.models.Employee;
import com.mivirio.wert.models.EmployeeTeam;
import com.mivirio.wert.models.ExecuteSimpleChecklistActivity;
import com.mivirio.wert.models.Location;
import com.mivirio.wert.models.MaintOrder;
import com.mivirio.wert.models.MaintReq;
import com.mivirio.wert.models.MaintServiceNature;
import com.mivirio.wert.models.MaintServiceType;
import com.mivirio.wert.models.OeeDailyRegistry;
import com.mivirio.wert.models.Setting;
import com.mivirio.wert.models.WorkCenter;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.utils.Utils;

import java.sql.SQLException;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Form for creating a maintenance order. It collects the selections and dates into newRecord and,
 * on save, continues with checkOnlineMode().
 */
public class NewMaintOrderFragment extends Fragment implements InterfaceMivirio
{
    Context context;
    SessionUser userLogged;

    // Form inputs: description, executed service, origin document and priority.
    private EditText editDescriptionOM;
    private EditText editExecutedServiceHistoricOM;
    private EditText editDocumentSourceOM;
    private EditText editPriorityOM;

    // Selected values of the form.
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
    private MaintServiceNature maintServiceNatureSelect = null;
    private MaintServiceType maintServiceTypeSelect = null;
    private Employee employeeSelect = null;
    private Employee operatorSelect = null;
    private EmployeeTeam employeeTeamSelect = null;
    private EmployeeTeam operatorTeamSelect = null;
    private WorkCenter workCenterSelect = null;
    private OeeDailyRegistry _oeeRd = null;

    // Order dates: opened at, delivery at, estimated finish and scheduled to.
    private DateTime openedAtDateTime = null;
    private DateTime deliveryAtDateTime = null;
    private DateTime estFinishAtDateTime = null;
    private DateTime scheduledToDateTime = null;

    // Shared database helper.
    static DatabaseHelper databaseHelper;

    // Maintenance request linked to the new order.
    private MaintReq _maintReq = null;

    // Creates a new instance from the MaintOrder model
    MaintOrder newRecord = new MaintOrder();

    // ATIVIDADE DE CHECK LIST
    private ExecuteSimpleChecklistActivity _simpleChecklistActivity = null;

    /**
     * Rejects an estimated finish later than the delivery date. Equal dates pass. Messages are
     * collected into a single error dialog.
     */
    private boolean validateFieldsValues() {
        String errorMessage = "";
        boolean valid = true;

        if (estFinishAtDateTime.isAfter(deliveryAtDateTime)) {
            errorMessage += context.getString(R.string.wert_error_delivery_at_date_must_be_greater_than_est_finish_at);
            valid = false;
        }

        if (valid) {
            return true;
        } else {
            Utils.createDialog(context, getString(R.string.wert_error_title), errorMessage, getString(R.string.wert_ok), null);
            return false;
        }
    }

    /**
     * Fills the new order from the form and, if the input is valid, continues with checkOnlineMode().
     */
    private void save() {
        newRecord.setLoggedUser(userLogged);
        newRecord.setCompany(userLogged.getCompany());
        newRecord.setArea(areaSelect);

        if (locations1Select != null) {
            newRecord.setFirstLoc(locations1Select);
        }
        if (locations2Select != null) {
            newRecord.setSecondLoc(locations2Select);
        }
        if (locations3Select != null) {
            newRecord.setThirdLoc(locations3Select);
        }
        if (locations4Select != null) {
            newRecord.setFourthLoc(locations4Select);
        }

        if (assetSelect != null) {
            newRecord.setAsset(assetSelect);
        }
        if (assemblySelect != null) {
            newRecord.setAssembly(assemblySelect);
        }

        if (assetPartSelect != null) {
            newRecord.setAssetPart(assetPartSelect);
        }

        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }

        if (assetPartChildSelect != null) {
            newRecord.setAssetPartChild(assetPartChildSelect);
        }

        if (componentSelect != null) {
            newRecord.setComponent(componentSelect);
        }

        if (workCenterSelect != null) {
            newRecord.setWorkCenter(workCenterSelect);
            // Both the object and its id are set on the order.
            newRecord.setWorkCenterId(workCenterSelect.getId());
        }

        // Unlike the other selections, the vehicle is set even when null.
        newRecord.setVehicle(vehicleSelect);

        newRecord.setMaintServiceNature(maintServiceNatureSelect);
        newRecord.setMaintServiceType(maintServiceTypeSelect);

        // The FCA group is resolved from the local database only when offline. Only the first
        // selection that has a group id is tried, in the order component, assembly, vehicle,
        // asset. If that group has no FCA group id, the less specific selections are not tried.
        if(!MivirioApplication.isOnline()){
            if (componentSelect != null && componentSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(componentSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    // A database failure here is only logged, and the order is saved without an
                    // FCA group id.
                    e.printStackTrace();
                }
            } else if (assemblySelect != null && assemblySelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(assemblySelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } else if (vehicleSelect != null && vehicleSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(vehicleSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else if (assetSelect != null && assetSelect.getAssetGroupId() != null) {
                try {
                    AssetGroup assetGroup = databaseHelper.getAssetGroupDao().queryForId(assetSelect.getAssetGroupId());
                    if (assetGroup != null && assetGroup.getFcaGroupId() != null) {
                        newRecord.setFcaGroupId(assetGroup.getFcaGroupId());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }


        // Line breaks are stored as "<br />" tags.
        newRecord.setDescription(editDescriptionOM.getText().toString().replaceAll("\\n", "<br />"));
        newRecord.setExecutedService(editExecutedServiceHistoricOM.getText().toString().replaceAll("\\n", "<br />"));

        newRecord.setOriginDoc(editDocumentSourceOM.getText().toString());

        // Date Format pattern yyyy-MM-dd'T'HH:mm:ssZ
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        DateTimeFormatter dateOnlyFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

        // Gets the DateTime value from the openedAtDateTime object.
        String openedAt = dateFormatter.print(openedAtDateTime);

        // Gets the DateTime value from the deliveryAtDateTime object.
        String deliveryAt = (deliveryAtDateTime == null) ? "" : dateFormatter.print(deliveryAtDateTime);
        String estFinishAt = (estFinishAtDateTime == null) ? "" : dateFormatter.print(estFinishAtDateTime);

        String scheduledTo = "";
        String scheduledToGroup = "";
        if(scheduledToDateTime != null){
            scheduledTo = dateFormatter.print(scheduledToDateTime);

            // Gets the DateTime value from the scheduledToDateTime object in date only format.
            scheduledToGroup = dateOnlyFormatter.print(scheduledToDateTime);
        }

        newRecord.setOpenedAt(openedAt);
        newRecord.setScheduledTo(scheduledTo);
        newRecord.setScheduledToGroup(scheduledToGroup);
        newRecord.setDeliveryAt(deliveryAt);
        newRecord.setEstFinishAt(estFinishAt);
        newRecord.setCreatedAt(Utils.getDateTimeUTC());
        newRecord.setExecuted(false);

        try {
            // Priority is set only when the field is not empty and passes isValidPriority.
            // Otherwise it is left as it was. Parse errors are reported, and saving continues.
            if (!editPriorityOM.getText().toString().isEmpty()) {
                if (isValidPriority(editPriorityOM.getText().toString())) {
                    newRecord.setPriority(Float.parseFloat(editPriorityOM.getText().toString()));
                }
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        newRecord.setEmployeeTeam(employeeTeamSelect);
        newRecord.setEmployee(employeeSelect);
        newRecord.setOperator(operatorSelect);
        newRecord.setOperatorTeam(operatorTeamSelect);

        try {
            if (_simpleChecklistActivity != null) {
                newRecord.setExecuteSimpleChecklistActivityId(_simpleChecklistActivity.getId());
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        try {
            // Status 1 is set before any lookup so that it remains in place if a setting is absent
            // or any step below throws.
            newRecord.setMaintOrderStatusId(1);

            Setting setMOStatusOnCreate = null;
            Setting setMOStatusByType = null;

            // When an area is selected, the settings are looked up for that area. Otherwise the
            // general settings are used.
            if (newRecord.getArea() != null) {
                setMOStatusOnCreate = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS, Integer.valueOf(newRecord.getArea().getId()));
                setMOStatusByType = MivirioDao.getSettingByKey(databaseHelper, Setting.SET_MAINT_ORDER_STATUS_BY_SERVICE_TYPE_ON_CREATE, Integer.valueOf(newRecord.getArea().getId()));
            } else {
                setMOStatusOnCreate = MivirioDao.getSettingByKey(databaseHelper, Setting.DEFAULT_OM_STATUS);
                setMOStatusByType = MivirioDao.getSettingByKey(databaseHelper, Setting.SET_MAINT_ORDER_STATUS_BY_SERVICE_TYPE_ON_CREATE);
            }

            // The per-service-type setting takes precedence over the default status. When it
            // exists but has no entry for the selected type, the default status setting is not
            // consulted and the status stays at 1.
            if (setMOStatusByType != null) {
                Integer mMoStatusId = getMOStatusByType(maintServiceTypeSelect.getId(), setMOStatusByType.getSettingValue().trim());
                if (mMoStatusId != null) {
                    newRecord.setMaintOrderStatusId(mMoStatusId);
                }
            } else if (setMOStatusOnCreate != null//setting exists
                    ) {
                // Unlike the by-type value, this one is not trimmed. A value that is not an
                // integer throws here and is reported, and the status stays at 1.
                newRecord.setMaintOrderStatusId(Integer.parseInt(setMOStatusOnCreate.getSettingValue()));
            }

        } catch (Exception err) {
            Utils.errorShows(err);
        }

        try {
            if (_maintReq != null) {
                newRecord.setMaintReqMobile(_maintReq);

                if (_maintReq.getId() != null) {
                    newRecord.setMaintReqId(_maintReq.getId());
                }

                // A linked request's work center replaces the one chosen in the form, because it
                // is set after it.
                newRecord.setWorkCenter(_maintReq.getWorkCenter());
                newRecord.setWorkCenterId(_maintReq.getWorkCenterId());
            }
        } catch (Exception err) {
            Utils.errorShows(err);
        }

        if (null != _oeeRd)
            newRecord.setOeeDailyRegistryId(_oeeRd.getId());

        // The record is filled before validation. Because of short-circuit evaluation, the date
        // check runs only after the form check passes, so at most one dialog is shown.
        if(validateFormInput() && validateFieldsValues()) {
         checkOnlineMode();
        }
    }

    /**
     * Looks up the order status mapped to a service type in a JSON setting value made of [type id,
     * status id] pairs. For "[[3,5],[4,7]]" and type 4 it returns 7. The first matching pair wins.
     * It returns null when nothing matches, when the value is empty, or when the JSON cannot be
     * read, so callers must keep their own fallback.
     */
    private Integer getMOStatusByType(int mTypeId, String arrayTypes) {
        try {
            // An empty or null setting value becomes an empty array, so the method returns null
            // instead of failing to parse.
            if (TextUtils.isEmpty(arrayTypes)) {
                arrayTypes = "[]";
            }

            // Each entry is a pair [service type id, maintenance order status id].
            JSONArray jsonArray = new JSONArray(arrayTypes);

            for (int index = 0; index < jsonArray.length(); index++) {
                if (jsonArray.getJSONArray(index).getInt(0) == mTypeId) {
                    return jsonArray.getJSONArray(index).getInt(1);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
